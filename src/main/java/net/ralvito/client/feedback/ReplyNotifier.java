package net.ralvito.client.feedback;

import android.content.Context;

/**
 * Syncs feedback replies and notifies about new ones
 */
public class ReplyNotifier {

    /**
     * Fetches replies and posts a notification if new ones arrived.
     */
    public static void checkForReplies(Context context) {
        com.umeng.fb.a_2 agent = new com.umeng.fb.a_2(context);
        com.umeng.fb.f.a_2 conv = agent.b();
        conv.a(new ReplyNotificationListener(context));
    }
}
