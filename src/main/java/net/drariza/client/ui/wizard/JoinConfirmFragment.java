/*
 * Shows the looked-up class's name and owner, lets a teacher pick a title, and posts the code and
 * title to "teacher/classes/join". On success it refetches the current user through
 * ClassRepository and hands off to JoinSuccessCallback, which closes the activity with the class
 * id. Loading shown in submitJoin stays on until one of those two steps hides it.
 */
package net.drariza.client.ui.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.ralvito.client.R;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.talrolor.client.ui.BaseFragment;
import net.ralvito.client.util.ErrorToaster;
import net.ralvito.client.widget.MySpinner;

public class JoinConfirmFragment extends BaseFragment implements View.OnClickListener, ApiCallback {
	/**
	 * classInfo and code are set directly by newInstance, not through the arguments. onViewCreated
	 * and JoinSuccessCallback both read classInfo, so the fragment must come from newInstance.
	 */
	TeacherClass classInfo;
	String code;

	public static JoinConfirmFragment newInstance(TeacherClass theClass, String code) {
		JoinConfirmFragment frag = new JoinConfirmFragment();
		frag.classInfo = theClass;
		frag.code = code;
		return frag;
	}

	private MySpinner titleSpinner;

	private void submitJoin() {
		showLoading();
		String code = this.code;
		// The title sent is the spinner's selected text, taken from the class_titles array.
		String title = titleSpinner.getSelection();
		ApiRequest req = new ApiRequest("teacher/classes/join").addParam(
				"code", code).addParam("title", title);
		req.post(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_wizard_join_confirm, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		setTitle(getString(R.string.join_class));
		TextView nameView = (TextView) view.findViewById(R.id.wizard_class_name);
		TextView ownerView = (TextView) view.findViewById(R.id.wizard_class_owner);
		nameView.setText(classInfo.getName());
		ownerView.setText(classInfo.getOwnerName());

		titleSpinner = (MySpinner) view.findViewById(R.id.wizard_class_join_title);
		titleSpinner.setSelections(getResources().getStringArray(R.array.class_titles));

		view.findViewById(R.id.wizzard_teacher_submit).setOnClickListener(this);
	}

	@Override
	public void onResponse(ApiRequest req, ApiException error, JsonModel data) {
		// The refetch runs only when showRequestError returns false; on an error, loading is
		// hidden and the page stays open.
		if (ErrorToaster.showRequestError(getActivity(), error)) {
			hideLoading();
		} else {
			ClassRepository classRepository = ClassRepository.getInstance();
			classRepository.fetchCurrentUser(new JoinSuccessCallback(this));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wizzard_teacher_submit:
			submitJoin();
			break;
		}
	}
}
