/*
 * Ends the join flow after the user refetch. It hides loading and, when there is no error, shows a
 * toast, returns RESULT_OK with type 5 and the joined class's id, and finishes the activity.
 */
package net.drariza.client.ui.wizard;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.util.List;

import net.ralvito.client.model.ListResultCallback;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.util.ErrorToaster;

class JoinSuccessCallback implements ListResultCallback<TeacherClass> {
	final JoinConfirmFragment owner;

	JoinSuccessCallback(JoinConfirmFragment _owner) {
		owner = _owner;
	}

	@Override
	public void onResult(ApiException error, List<TeacherClass> classes) {
		owner.hideLoading();
		if (!ErrorToaster.showRequestError(owner.getActivity(), error)) {
			Toast.makeText(owner.getActivity(), "已成功加入班级", Toast.LENGTH_SHORT).show();

			Activity activity = owner.getActivity();
			Intent intent = new Intent();
			intent.putExtra("type", 5);
			// classInfo is the class found by the code lookup, so this is the id of the class just
			// joined.
			intent.putExtra("class_id", owner.classInfo.getId());
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
