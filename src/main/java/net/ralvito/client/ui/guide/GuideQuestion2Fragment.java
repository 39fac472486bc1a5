/*
 * Second question page: it inflates its layout and listens on the radio_group_role group, so
 * checking an option posts a delayed goNext through GuideRadioListener.
 */
package net.ralvito.client.ui.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import net.ralvito.client.R;

/**
 * Second question page of the guide; picking an option advances the guide.
 */
public class GuideQuestion2Fragment extends GuideFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                  Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_guide_question2, parent, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.radio_group_role);
		// Every checked change schedules another advance, not just the first one.
		radioGroup.setOnCheckedChangeListener(new GuideRadioListener(this));
	}

}
