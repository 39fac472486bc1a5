package net.ralvito.client.ui.guide;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

/**
 * Posts the advance 200 ms after a selection so the chosen option shows before the page changes.
 */
class GuideRadioListenerB implements OnCheckedChangeListener {

	final GuideRadioFragmentB fragment;

	GuideRadioListenerB(GuideRadioFragmentB radioFragment) {
		fragment = radioFragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every check change posts a new runnable; repeated changes are not coalesced.
		group.postDelayed(new GuideRadioRunnableB(this), 200);
	}
}
