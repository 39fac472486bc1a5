/*
 * Receives the avatar upload result and either reports a failure or submits the child with the
 * photo URL.
 */
package net.drariza.client.ui.wizard;

import net.ralvito.client.model.Photo;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ItemCallback;

class UploadCallback implements ItemCallback {
	final UploadAvatarTask owner;

	UploadCallback(UploadAvatarTask _owner) {
		owner = _owner;
	}

	@Override
	public void onResult(Photo photo, ApiException ex) {
		if (ex != null) {
			// Clears the loading shown by AddChildFragment.onClick before the toast.
			owner.owner.hideLoading();
			owner.owner.showToast("网络不给力呀亲");
		} else {
			owner.owner.submit(photo.getUrl());
		}
	}
}
