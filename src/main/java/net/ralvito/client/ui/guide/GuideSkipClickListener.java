package net.ralvito.client.ui.guide;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Moves the guide on from the skip page CTA when the fragment is still attached.
 */
class GuideSkipClickListener implements OnClickListener {
	final GuideSkipFragment fragment;

	GuideSkipClickListener(GuideSkipFragment guideSkipFragment) {
		fragment = guideSkipFragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.listener != null) {
			fragment.listener.goNext();
		}
	}
}
