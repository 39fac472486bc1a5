// Stand-in for the Umeng feedback SDK's FeedbackAgent (com.umeng.fb): conversations and user
// info are kept in SharedPreferences ("umeng_feedback") as JSON; there is no feedback server here.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FeedbackAgent {
    private final SharedPreferences prefs;

    public FeedbackAgent(Context context) {
        prefs = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
    }

    public List<String> getAllConversationIds() {
        return JSON.parseArray(prefs.getString("conversation_ids", "[]"), String.class);
    }

    public Conversation getConversationById(String id) {
        return new Conversation(prefs, id);
    }

    /** The first conversation, made on first use. */
    public Conversation getDefaultConversation() {
        List<String> ids = getAllConversationIds();
        if (ids.isEmpty()) {
            ids.add(UUID.randomUUID().toString());
            prefs.edit().putString("conversation_ids", JSON.toJSONString(ids)).apply();
        }
        return getConversationById(ids.get(0));
    }

    /** The stored user info, or null when none is stored. */
    public UserInfo getUserInfo() {
        String json = prefs.getString("user_info", null);
        if (json == null) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setContact(JSON.parseObject(json, new TypeReference<Map<String, String>>() {}));
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        prefs.edit().putString("user_info", JSON.toJSONString(userInfo.getContact())).apply();
    }

    /** Would send the user info to the feedback server; the info is already stored. */
    public void updateUserInfo() {
    }
}
