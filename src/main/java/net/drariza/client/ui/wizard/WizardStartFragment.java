/*
 * The first wizard screen, offering three choices: add a child, create a class, or go back to sign
 * in. Add-child starts wizard type 2 with request 203. Create-class first sends a user with no
 * name to CreateTeacherActivity with request 201, and otherwise goes straight to wizard type 3
 * with request 202. onActivityResult chains these: 201 leads on to 202, 202 opens the teacher main
 * screen and 203 the parent main screen, and each of those finishes the hosting activity.
 */
package net.drariza.client.ui.wizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.ralvito.client.R;
import net.ralvito.client.model.User;
import net.talrolor.client.ui.BaseFragment;
import net.talrolor.client.ui.LoginActivity;
import net.ralvito.client.ui.parent.ParentMainActivity;
import net.albelor.client.ui.school.CreateTeacherActivity;
import net.ralvito.client.ui.teacher.TeacherMainActivity;

public class WizardStartFragment extends BaseFragment implements View.OnClickListener {
	public static WizardStartFragment newInstance(boolean startup) {
		Bundle args = new Bundle();
		args.putBoolean("startup", startup);
		WizardStartFragment frag = new WizardStartFragment();
		frag.setArguments(args);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_wizzard_start, container, false);

		v.findViewById(R.id.wizzard_start_add_class).setOnClickListener(this);
		v.findViewById(R.id.wizzard_start_create_class).setOnClickListener(this);
		v.findViewById(R.id.wizzard_start_sign_in).setOnClickListener(this);
		setTitle("添加或创建");
		// The sign-in choice is shown only when the fragment was built with startup true;
		// WizerdActivity passes false for type 1.
		if (!isStartup()) {
			v.findViewById(R.id.wizzard_start_sign_in).setVisibility(View.GONE);
		}

		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as backing out, leaves this screen as it is.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 201) {
				Intent intent = WizerdActivity.createIntent(getActivity(), 3);
				startActivityForResult(intent, 202);
			} else if (requestCode == 202) {
				Intent intent = new Intent(getActivity(), TeacherMainActivity.class);
				startActivity(intent);
				getActivity().finish();
			} else if (requestCode == 203) {
				Intent intent = new Intent(getActivity(), ParentMainActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		}
	}

	public boolean isStartup() {
		// Reads the arguments without a null check, so the fragment must be built with
		// newInstance.
		return getArguments().getBoolean("startup");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wizzard_start_add_class:
			Intent intent = WizerdActivity.createIntent(getActivity(), 2);
			startActivityForResult(intent, 203);
			break;
		case R.id.wizzard_start_create_class:
			User user = User.getCurrent();
			if (TextUtils.isEmpty(user.getName())) {
				intent = new Intent(getActivity(), CreateTeacherActivity.class);
				startActivityForResult(intent, 201);
			} else {
				intent = WizerdActivity.createIntent(getActivity(), 3);
				startActivityForResult(intent, 202);
			}
			break;
		case R.id.wizzard_start_sign_in:
			// Clears the current user and backs out of this screen. It then starts the login
			// screen in a new, cleared task, so no earlier activity remains beneath it.
			User.getCurrent().reset();
			getActivity().onBackPressed();

			intent = new Intent(getActivity(), LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			break;
		}
	}
}
