/*
 * Last guide page; it only inflates its layout, and the base class makes a cta button call goNext,
 * which on this page ends the guide.
 */
package net.ralvito.client.ui.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.ralvito.client.R;

public class GuideFinishFragment extends GuideFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                  Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_guide_finish, parent, false);
	}

}
