package net.ralvito.client.ui.parent;

import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

/**
 * Answer to merging into another child. On success, the loading stays on until
 * MergeIntoChildReloadListener closes the activity with result 2.
 */
class MergeIntoChildCallback implements ApiCallback {
	final MergeChildActivity activity;

	MergeIntoChildCallback(MergeChildActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(ApiRequest request, ApiException error,
			JsonModel result) {
		// On error the loading is hidden and a toast is shown; the activity stays open and gets
		// no result.
		if (error != null) {
			activity.hideLoading();
			ErrorToaster.showRequestError(activity, error);
		} else {
			// The current user is refetched before the activity closes so the merge is visible on
			// return.
			ClassRepository.getInstance().fetchCurrentUser(
					new MergeIntoChildReloadListener(this));
		}
	}
}
