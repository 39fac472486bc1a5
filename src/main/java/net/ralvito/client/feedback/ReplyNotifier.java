/*
 * Checks the default feedback conversation for new developer replies. ReplyNotificationListener
 * turns any that arrive into a notification. It needs only a Context, since it builds its own
 * FeedbackAgent.
 */
package net.ralvito.client.feedback;

import android.content.Context;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

/**
 * Syncs feedback replies and notifies about new ones
 */
public class ReplyNotifier {

    public static void checkForReplies(Context context) {
        FeedbackAgent agent = new FeedbackAgent(context);
        Conversation conv = agent.getDefaultConversation();
        conv.sync(new ReplyNotificationListener(context));
    }
}
