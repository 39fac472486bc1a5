/*
 * Listener for the activity's syncs. When developer replies arrive, it refreshes the chat adapter
 * and scrolls to the newest row; sent user replies trigger nothing.
 */
package net.ralvito.client.feedback;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

class ReplySyncListener implements SyncListener {
    final ConversationListActivity activity;

    ReplySyncListener(ConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveDevReply(List<Reply> list) {
        // The adapter reads the reply list live, so this redraw is enough to show new replies.
        activity.adapter.notifyDataSetChanged();
        activity.scrollToBottom();
    }

    @Override
    public void onSendUserReply(List<Reply> list) {
    }
}
