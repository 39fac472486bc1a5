/*
 * Compresses the photo at the activity's outputUri on a background thread, then starts its upload
 * through ChainRunner. SubmitCallback handles the upload result.
 */
package net.albelor.client.ui.school;

import android.os.AsyncTask;

import net.ralvito.client.network.ChainRunner;
import net.ralvito.client.util.ImageUtils;

class SubmitTask extends AsyncTask<Void, Void, Void> {

    final CreateTeacherActivity activity;

    SubmitTask(CreateTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Stored on the activity so uploadPhoto can read it after the background step ends.
        activity.photo = ImageUtils.compressPhoto(activity.outputUri);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // onPostExecute runs on the main thread after compression, so the upload starts only once
        // activity.photo is set; result is always null.
        uploadPhoto(result);
    }

    protected void uploadPhoto(Void result) {
        ChainRunner.getInstance().runStep(activity.photo, new SubmitCallback(this));
    }
}
