package net.ralvito.client.ui.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import net.ralvito.client.R;

/**
 * First question page of the guide (the user's role); it advances on its own once an option is
 * picked.
 */
public class GuideQuestion1Fragment extends GuideFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                  Bundle savedInstanceState) {
		// Not attached here; the fragment manager adds the view to parent.
		return inflater.inflate(R.layout.fragment_guide_question1, parent, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The layout must contain radio_group_role; a null lookup throws when the listener is set.
		RadioGroup radioGroup = (RadioGroup) view
				.findViewById(R.id.radio_group_role);
		// Selecting a radio option replaces a CTA press, after a short delay.
		radioGroup.setOnCheckedChangeListener(new GuideRadioListener(this));
	}

}
