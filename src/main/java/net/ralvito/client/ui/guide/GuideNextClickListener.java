/*
 * Click handler that asks the fragment's host to advance the guide, and does nothing once the
 * fragment is detached and its listener is cleared.
 */
package net.ralvito.client.ui.guide;

import android.view.View;
import android.view.View.OnClickListener;

class GuideNextClickListener implements OnClickListener {
	final GuideFragment fragment;

	GuideNextClickListener(GuideFragment guideFragment) {
		fragment = guideFragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.listener != null) {
			fragment.listener.goNext();
		}
	}
}
