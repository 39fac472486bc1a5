package net.ralvito.client.ui.parent;

import java.util.List;

import net.ralvito.client.model.ListResultCallback;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.network.ApiException;

/**
 * Final step of keeping a child: it closes MergeChildActivity with result 1 after the current user
 * has been fetched again.
 */
class KeepChildReloadListener implements ListResultCallback<TeacherClass> {
	final KeepChildCallback callback;

	KeepChildReloadListener(KeepChildCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onResult(ApiException error, List<TeacherClass> list) {
		// Runs whether or not the refetch failed, so the merge is still reported as done.
		callback.activity.hideLoading();
		// Result code 1 marks the child kept on its own; a merge into another child reports 2.
		callback.activity.setResult(1);
		callback.activity.finish();
	}
}
