package net.albelor.client.ui.school;

import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

/**
 * Answers the teacher leaving the class: the user's classes are loaded again
 * without it and the screen closes.
 */
class TeacherListLeaveHandler implements ApiCallback {

    final TeacherListActivity activity;

    TeacherListLeaveHandler(TeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException e, JsonModel result) {
        // Hidden before the error check so the spinner closes on failure too.
        activity.hideLoading();
        if (ErrorToaster.showRequestError(activity, e)) return;
        // No callback: listeners of the user hear of the reload.
        ClassRepository.getInstance().fetchCurrentUser(null);
        // The screen closes at once without waiting for the reload.
        activity.finish();
    }
}
