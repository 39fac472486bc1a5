/*
 * Handles the invite-teacher API response. It always hides the loading indicator first, then
 * toasts either the exception message or a confirmation ending with the name currently typed in
 * nameEdit.
 */
package net.talrolor.client.ui;

import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.model.JsonModel;

class InviteTeacherCallback implements ApiCallback {
    final InviteTeacherActivity activity;

    InviteTeacherCallback(InviteTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException exception, JsonModel jsonModel) {
		activity.hideLoading();
		if (exception != null) {
			activity.showToast(exception.getMessage());
		} else {
			activity.showToast("已成功邀请" + activity.nameEdit.getText());
		}
	}
}
