/*
 * Compresses the cropped avatar at fragment.avatarUri into fragment.uploadedAvatar on a background
 * thread. Back on the main thread, it hands that photo to ChainRunner for upload with
 * AvatarUploadCallback.
 */
package net.talrolor.client.ui;

import android.os.AsyncTask;

import net.ralvito.client.network.ChainRunner;
import net.ralvito.client.util.ImageUtils;

class SetAvatarTask extends AsyncTask<Void, Void, Void> {
  final ProfileFragment fragment;
  
  SetAvatarTask(ProfileFragment f) {
    fragment = f;
  }
  
  @Override
  protected Void doInBackground(Void... params) {
    fragment.uploadedAvatar = ImageUtils.compressPhoto(fragment.avatarUri);
    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    ChainRunner.getInstance().runStep(fragment.uploadedAvatar, new AvatarUploadCallback(this));
  }
}
