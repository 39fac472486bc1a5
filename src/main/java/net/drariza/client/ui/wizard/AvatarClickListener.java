/*
 * Opens the in-app gallery picker when the avatar is tapped.
 */
package net.drariza.client.ui.wizard;

import android.content.Intent;
import android.view.View;

import net.ralvito.client.pick.CustomGalleryActivity;

class AvatarClickListener implements View.OnClickListener {
	final AddChildFragment owner;

	AvatarClickListener(AddChildFragment _owner) {
		owner = _owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent("luminous.ACTION_PICK");
		intent.setClass(owner.getActivity(), CustomGalleryActivity.class);
		// Started through the fragment, so request code 200 returns to
		// AddChildFragment.onActivityResult.
		owner.startActivityForResult(intent, 200);
	}
}
