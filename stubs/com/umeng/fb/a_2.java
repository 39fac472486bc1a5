// Stand-in for the obfuscated Umeng feedback FeedbackAgent (com.umeng.fb.a_2): conversations and user
// info are kept in SharedPreferences ("umeng_feedback") as JSON; there is no feedback server here.
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.umeng.fb.f.o;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class a_2 {
    private final SharedPreferences prefs;

    public a_2(Context context) {
        prefs = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
    }

    /** getAllConversationIds() */
    public List<String> a() {
        return JSON.parseArray(prefs.getString("conversation_ids", "[]"), String.class);
    }

    /** getConversationById(id) */
    public com.umeng.fb.f.a_2 a(String id) {
        return new com.umeng.fb.f.a_2(prefs, id);
    }

    /** getDefaultConversation(): the first conversation, made on first use. */
    public com.umeng.fb.f.a_2 b() {
        List<String> ids = a();
        if (ids.isEmpty()) {
            ids.add(UUID.randomUUID().toString());
            prefs.edit().putString("conversation_ids", JSON.toJSONString(ids)).apply();
        }
        return a(ids.get(0));
    }

    /** getUserInfo(), or null when none is stored */
    public o c() {
        String json = prefs.getString("user_info", null);
        if (json == null) {
            return null;
        }
        o userInfo = new o();
        userInfo.a(JSON.parseObject(json, new TypeReference<Map<String, String>>() {}));
        return userInfo;
    }

    /** setUserInfo(userInfo) */
    public void a(o userInfo) {
        prefs.edit().putString("user_info", JSON.toJSONString(userInfo.c())).apply();
    }

    /** updateUserInfo(): would send the user info to the feedback server; the info is already stored. */
    public void d() {
    }
}
