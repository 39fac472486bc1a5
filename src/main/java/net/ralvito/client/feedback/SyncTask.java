/*
 * Uploads the user info stored by syncUserInfo on an AsyncTask worker thread, off the main thread.
 * It returns nothing and has no completion step.
 */
package net.ralvito.client.feedback;

import android.os.AsyncTask;

class SyncTask extends AsyncTask<Void, Void, Void> {
    final ConversationListActivity activity;

    SyncTask(ConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.feedbackAgent.updateUserInfo();
        return null;
    }
}
