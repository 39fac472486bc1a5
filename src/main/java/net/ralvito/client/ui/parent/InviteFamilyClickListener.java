/*
 * Click handler for the family list footer; it opens InviteFamilyActivity, using the fragment's
 * activity as the intent context.
 */
package net.ralvito.client.ui.parent;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import net.ralvito.client.ui.family.InviteFamilyActivity;

class InviteFamilyClickListener implements OnClickListener {
	final ParentFamilyFragment fragment;

	InviteFamilyClickListener(ParentFamilyFragment parentFamilyFragment) {
		fragment = parentFamilyFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.getActivity(),
                InviteFamilyActivity.class));
	}
}
