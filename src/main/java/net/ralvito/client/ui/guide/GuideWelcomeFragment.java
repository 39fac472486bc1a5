/*
 * First guide page; it inflates its layout and sets its cta click handler again after the base
 * class has already done so.
 */
package net.ralvito.client.ui.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.ralvito.client.R;

public class GuideWelcomeFragment extends GuideFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_guide_main, parent, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// There is no null check here, so fragment_guide_main must contain a view with id cta.
		view.findViewById(R.id.cta).setOnClickListener(
				new GuideNextClickListener(this));
	}

}
