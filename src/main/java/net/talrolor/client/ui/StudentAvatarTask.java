/*
 * Compresses the image at activity.photoUri into activity.photo off the main thread. Back on the
 * main thread, it passes that photo to ChainRunner with StudentAvatarUploadCallback.
 */
package net.talrolor.client.ui;

import android.os.AsyncTask;

import net.ralvito.client.network.ChainRunner;
import net.ralvito.client.util.ImageUtils;

class StudentAvatarTask extends AsyncTask<Void, Void, Void> {
  final StudentProfileActivity activity;

  StudentAvatarTask(StudentProfileActivity a) {
    activity = a;
  }

  @Override
  protected Void doInBackground(Void... params) {
    activity.photo = ImageUtils.compressPhoto(activity.photoUri);
    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    ChainRunner.getInstance().runStep(activity.photo, new StudentAvatarUploadCallback(this));
  }
}
