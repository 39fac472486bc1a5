package net.albelor.client.ui.school;

import java.util.List;

import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.ListResultCallback;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

/**
 * Answers a parent taking the child out of the class. The child's cached classes are loaded
 * again first and the user after them, so when the user's listeners hear of it, neither still
 * holds the class and the class's feed closes.
 */
class TeacherListRemoveHandler implements ApiCallback, ListResultCallback<TeacherClass> {

    final TeacherListActivity activity;

    TeacherListRemoveHandler(TeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException e, JsonModel result) {
        activity.hideLoading();
        // On error the screen stays open and nothing is reloaded.
        if (ErrorToaster.showRequestError(activity, e)) return;
        // This handler is the callback, so the user reload in onResult starts only after the
        // child's classes reload.
        ClassRepository.getInstance().fetchStudentClasses(activity.studentId, this);
        // studentId is read before finish; the reloads go on after the screen closes.
        activity.finish();
    }

    @Override
    public void onResult(ApiException e, List<TeacherClass> classes) {
        // Runs even when the classes fetch failed, since e is not checked.
        ClassRepository.getInstance().fetchCurrentUser(null);
    }
}
