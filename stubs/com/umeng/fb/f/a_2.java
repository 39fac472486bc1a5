// Stand-in for the obfuscated Umeng feedback Conversation (com.umeng.fb.f.a_2): its replies are kept
// in the feedback SharedPreferences as JSON, so they stay after the screen is reopened.
package com.umeng.fb.f;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.umeng.fb.c_2;

import java.util.ArrayList;
import java.util.List;

public class a_2 implements Comparable<a_2> {
    private final SharedPreferences prefs;
    private final String id;
    private final List<m> replies;

    public a_2(SharedPreferences prefs, String id) {
        this.prefs = prefs;
        this.id = id;
        String json = prefs.getString("conversation_" + id, null);
        replies = json == null ? new ArrayList<m>() : JSON.parseArray(json, m.class);
    }

    /** getReplyList() */
    public List<m> a() {
        return replies;
    }

    /** addUserReply(content) */
    public void a(String content) {
        m reply = new m();
        reply.a = content;
        reply.c = "user_reply";
        reply.f = System.currentTimeMillis();
        replies.add(reply);
        prefs.edit().putString("conversation_" + id, JSON.toJSONString(replies)).apply();
    }

    /**
     * sync(listener). The user's replies are stored as they are added and no developer answers
     * here, so both lists are empty; the listener is called on the main thread.
     */
    public void a(final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.b(new ArrayList<m>());
                listener.a(new ArrayList<m>());
            }
        });
    }

    /** getId() */
    public String b() {
        return id;
    }

    /** Latest reply first; empty conversations last. */
    @Override
    public int compareTo(a_2 other) {
        return Long.compare(other.lastReplyTime(), lastReplyTime());
    }

    private long lastReplyTime() {
        return replies.isEmpty() ? 0 : replies.get(replies.size() - 1).f;
    }
}
