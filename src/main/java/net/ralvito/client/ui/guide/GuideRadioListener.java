/*
 * Advances the guide 200 ms after a radio option is checked, by posting a GuideRadioRunnable on
 * the group's view.
 */
package net.ralvito.client.ui.guide;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

class GuideRadioListener implements OnCheckedChangeListener {

	final GuideFragment fragment;

	GuideRadioListener(GuideFragment radioFragment) {
		fragment = radioFragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		group.postDelayed(new GuideRadioRunnable(this), 200);
	}
}
