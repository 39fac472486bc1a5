/*
 * Finishes teacher registration once the API responds. On success it copies the submitted name and
 * avatar into the current user, marks the user dirty, notifies listeners, and closes
 * CreateTeacherActivity with RESULT_OK. On failure ErrorToaster shows the error and the activity
 * stays open so the user can retry.
 */
package net.albelor.client.ui.school;

import android.app.Activity;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

class RegisterCallback implements ApiCallback {

    final CreateTeacherActivity activity;
    final String username;
    final String avatar;

    RegisterCallback(CreateTeacherActivity activity, String username, String avatar) {
        this.activity = activity;
        this.username = username;
        this.avatar = avatar;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException exception, JsonModel model) {
        // Hidden before the outcome is checked so the spinner goes away on both success and
        // failure.
        activity.hideLoading();
        // The success path runs only when showError returns false for this exception.
        if (!ErrorToaster.showError(activity, exception)) {
            User.getCurrent().setNameAndAvatar(username, avatar);
            User.getCurrent().dirty = true;
            User.getCurrent().notifyChanged();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
