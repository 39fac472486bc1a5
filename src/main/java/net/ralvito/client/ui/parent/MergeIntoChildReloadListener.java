/*
 * Last step after a merge into another child. Once the current user's data has been fetched again,
 * it hides loading, sets result code 2 and closes MergeChildActivity, without checking the fetch's
 * error.
 */
package net.ralvito.client.ui.parent;

import java.util.List;

import net.ralvito.client.model.ListResultCallback;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.network.ApiException;

class MergeIntoChildReloadListener implements ListResultCallback<TeacherClass> {
	final MergeIntoChildCallback callback;

	MergeIntoChildReloadListener(MergeIntoChildCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResult(ApiException error, List<TeacherClass> list) {
		callback.activity.hideLoading();
		callback.activity.setResult(2);
		callback.activity.finish();
	}
}
