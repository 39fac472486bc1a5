// Stand-in for the Umeng feedback SDK's Conversation (com.umeng.fb.model): its replies are kept
// in the feedback SharedPreferences as JSON, so they stay after the screen is reopened.
package com.umeng.fb.model;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation implements Comparable<Conversation> {
    private final SharedPreferences prefs;
    private final String id;
    private final List<Reply> replies;

    public Conversation(SharedPreferences prefs, String id) {
        this.prefs = prefs;
        this.id = id;
        String json = prefs.getString("conversation_" + id, null);
        replies = json == null ? new ArrayList<Reply>() : JSON.parseArray(json, Reply.class);
    }

    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        Reply reply = new Reply();
        reply.content = content;
        reply.type = "user_reply";
        reply.created_at = System.currentTimeMillis();
        replies.add(reply);
        prefs.edit().putString("conversation_" + id, JSON.toJSONString(replies)).apply();
    }

    /**
     * The user's replies are stored as they are added and no developer answers
     * here, so both lists are empty; the listener is called on the main thread.
     */
    public void sync(final SyncListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSendUserReply(new ArrayList<Reply>());
                listener.onReceiveDevReply(new ArrayList<Reply>());
            }
        });
    }

    public String getId() {
        return id;
    }

    /** Latest reply first; empty conversations last. */
    @Override
    public int compareTo(Conversation other) {
        return Long.compare(other.lastReplyTime(), lastReplyTime());
    }

    private long lastReplyTime() {
        return replies.isEmpty() ? 0 : replies.get(replies.size() - 1).created_at;
    }
}
