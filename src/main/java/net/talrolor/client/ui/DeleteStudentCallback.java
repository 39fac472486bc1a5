/*
 * Finishes a student delete request, dismissing the loading dialog first whatever the outcome. On
 * an error it reports it and the profile stays open. On success it drops the student from the
 * current user's children, notifies listeners and closes the profile screen.
 */
package net.talrolor.client.ui;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

class DeleteStudentCallback implements ApiCallback {

    final DeleteStudentClickListener listener;

    DeleteStudentCallback(DeleteStudentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException e, JsonModel result) {
        listener.activity.hideLoading();
        if (e != null) {
            ErrorToaster.showRequestError(listener.activity, e);
            return;
        }
        final User user = User.getCurrent();
        user.removeChildQuietly(listener.activity.student);
        user.notifyChanged();
        listener.activity.finish();
    }

}
