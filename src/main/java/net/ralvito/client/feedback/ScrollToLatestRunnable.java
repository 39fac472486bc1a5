/*
 * Selects the last row of the activity's chat list; counting the greeting row, a conversation with
 * 4 replies selects position 4.
 */
package net.ralvito.client.feedback;

class ScrollToLatestRunnable implements Runnable {
    final ConversationListActivity activity;

    ScrollToLatestRunnable(ConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setSelection(activity.adapter.getCount() - 1);
    }
}
