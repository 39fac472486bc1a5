/*
 * Lets a teacher name a new class and posts it to "teacher/classes". On success it refetches the
 * current user through ClassRepository, and CreateClassCallback then closes the activity. Loading
 * is shown on submit and stays on across both requests; this class hides it only when the post
 * fails.
 */
package net.drariza.client.ui.wizard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import net.ralvito.client.R;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.talrolor.client.ui.BaseFragment;
import net.ralvito.client.util.ErrorToaster;
import net.ralvito.client.util.ViewUtils;

public class CreateClassFragment extends BaseFragment implements View.OnClickListener, ApiCallback {
	private EditText nameInput;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_wizard_create_class, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		setTitle("创建班级");
		nameInput = (EditText) view.findViewById(R.id.wizard_class_name);
		ViewUtils.clearViews(nameInput);

		view.findViewById(R.id.wizard_create_class_submit).setOnClickListener(this);
	}

	/**
	 * An error ends the flow here. Success chains a fetchCurrentUser call, and CreateClassCallback
	 * takes over from there.
	 */
	@Override
	public void onResponse(ApiRequest req, ApiException error, JsonModel data) {
		if (ErrorToaster.showRequestError(getActivity(), error)) {
			hideLoading();
		} else {
			ClassRepository classRepository = ClassRepository.getInstance();
			classRepository.fetchCurrentUser(new CreateClassCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
		String className = nameInput.getText().toString();
		// An empty name shows a toast and sends nothing. The name is not trimmed, so a name of
		// only spaces still posts.
		if (TextUtils.isEmpty(className)) {
			Toast.makeText(getActivity(), "班级名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		showLoading();
		ApiRequest req = new ApiRequest("teacher/classes").addParam("name", className);
		req.post(this);
	}
}
