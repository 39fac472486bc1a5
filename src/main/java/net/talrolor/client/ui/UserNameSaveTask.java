/*
 * Starts a name save. The loading dialog shows on the main thread, and the activity's photo is
 * compressed in the background and stored back on the activity. Then the photo step runs, with
 * UserNameCallback continuing the chain.
 */
package net.talrolor.client.ui;

import android.os.AsyncTask;

import net.ralvito.client.network.ChainRunner;
import net.ralvito.client.util.ImageUtils;

class UserNameSaveTask extends AsyncTask<Void, Void, Void> {

    final UserNameActivity activity;
    final String name;

    UserNameSaveTask(UserNameActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.photo = ImageUtils.compressPhoto(activity.photoUri);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ChainRunner.getInstance().runStep(activity.photo, new UserNameCallback(this));
    }

}
