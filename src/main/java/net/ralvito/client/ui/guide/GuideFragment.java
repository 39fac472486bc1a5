/*
 * Base for every guide page: while the page is attached, the host activity is kept as the goNext
 * listener, and a view with id cta, when the layout has one, is hooked to advance the guide.
 */
package net.ralvito.client.ui.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import net.ralvito.client.R;
import net.talrolor.client.ui.BaseFragment;

public class GuideFragment extends BaseFragment {

	OnGuideNextListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails if the host does not implement OnGuideNextListener.
		listener = (OnGuideNextListener) activity;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View cta = view.findViewById(R.id.cta);
		if (cta != null) {
			cta.setOnClickListener(new GuideNextClickListener(this));
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

}
