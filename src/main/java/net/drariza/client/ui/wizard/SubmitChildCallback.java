/*
 * Handles the response to the add-child post. It hides loading, and on success adds the returned
 * student to the current user and closes the activity with RESULT_OK.
 */
package net.drariza.client.ui.wizard;

import android.app.Activity;

import net.ralvito.client.model.Child;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

class SubmitChildCallback implements ApiCallback {
	final AddChildFragment owner;

	SubmitChildCallback(AddChildFragment _owner) {
		owner = _owner;
	}

	@Override
	public void onResponse(ApiRequest req, ApiException error, JsonModel data) {
		owner.hideLoading();
		// On an error nothing changes beyond what ErrorToaster shows, and the form stays open.
		if (!ErrorToaster.showRequestError(owner.getActivity(), error)) {
			User user = User.getCurrent();
			// Appends the returned student to the user's "children" list, then notifies listeners
			// of the change.
			user.appendChild("children", data.getChild(Child.class, "student"));
			user.notifyChanged();

			owner.getActivity().setResult(Activity.RESULT_OK);
			owner.getActivity().finish();
		}
	}
}
