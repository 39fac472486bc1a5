/*
 * Shows a single create-class button that launches the wizard activity in create-class mode, type
 * 3.
 */
package net.drariza.client.ui.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.ralvito.client.R;
import net.talrolor.client.ui.BaseFragment;

public class ChooseClassFragment extends BaseFragment implements View.OnClickListener {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_wizard_choose, container, false);
		v.findViewById(R.id.wizzard_second_create_class).setOnClickListener(this);
		setTitle("");
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wizzard_second_create_class:
			Intent intent = WizerdActivity.createIntent(getActivity(), 3);
			// Started on the activity rather than this fragment, so the result for request code 0
			// goes to the activity's onActivityResult and not to this fragment.
			getActivity().startActivityForResult(intent, 0);
			break;
		}
	}
}
