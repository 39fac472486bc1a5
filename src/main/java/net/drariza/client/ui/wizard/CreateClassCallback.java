/*
 * Finishes the create-class flow once the current user has been refetched.
 */
package net.drariza.client.ui.wizard;

import android.app.Activity;

import java.util.List;

import net.ralvito.client.model.ListResultCallback;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.util.ErrorToaster;

class CreateClassCallback implements ListResultCallback<TeacherClass> {
	final CreateClassFragment owner;

	CreateClassCallback(CreateClassFragment _owner) {
		owner = _owner;
	}

	@Override
	public void onResult(ApiException error, List<TeacherClass> classes) {
		if (ErrorToaster.showRequestError(owner.getActivity(), error)) {
			owner.hideLoading();
		} else {
			// Loading is hidden on both branches. Only success returns RESULT_OK and closes the
			// activity, which lets WizardStartFragment's request 202 branch open the teacher main
			// screen.
			owner.hideLoading();
			owner.getActivity().setResult(Activity.RESULT_OK);
			owner.getActivity().finish();
		}
	}
}
