/*
 * Timer step that re-enters the activity's syncReplies, which posts a new instance 30 seconds
 * later.
 */
package net.ralvito.client.feedback;

class SyncRunnable implements Runnable {
    final ConversationListActivity activity;

    SyncRunnable(ConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.syncReplies();
    }
}
