/*
 * Click handler for the send button; it passes control to the activity's sendReply, which reads
 * and clears the input.
 */
package net.ralvito.client.feedback;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    final ConversationListActivity activity;

    SendClickListener(ConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendReply();
    }
}
