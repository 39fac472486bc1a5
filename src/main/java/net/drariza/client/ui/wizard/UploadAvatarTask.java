/*
 * Carries the avatar from the compression step to the upload step through owner.avatarResult,
 * which doInBackground writes and onPostExecute reads.
 */
package net.drariza.client.ui.wizard;

import android.os.AsyncTask;

import net.ralvito.client.model.Photo;
import net.ralvito.client.network.ChainRunner;
import net.ralvito.client.util.ImageUtils;

/**
 * Compresses the avatar off the main thread, then starts its upload.
 */
class UploadAvatarTask extends AsyncTask<Void, Void, Void> {
	final AddChildFragment owner;

	UploadAvatarTask(AddChildFragment _owner) {
		owner = _owner;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Photo photo = ImageUtils.compressPhoto(owner.avatarUri);
		owner.avatarResult = photo;
		return null;
	}

	@Override
	protected void onPostExecute(Void unused) {
		// onPostExecute runs on the main thread after doInBackground has returned, so the result
		// field is already set here.
		ChainRunner runner = ChainRunner.getInstance();
		runner.runStep(owner.avatarResult, new UploadCallback(this));
	}
}
