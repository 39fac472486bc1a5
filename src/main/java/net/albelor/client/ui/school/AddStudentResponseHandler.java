package net.albelor.client.ui.school;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

/**
 * Tells the teacher how adding the student went. The form has already closed, so only a toast is
 * shown; the class roster is refetched by ClassRepository.
 */
class AddStudentResponseHandler implements ApiCallback {

    final TeacherAddStudentActivity activity;
    final String name;

    /**
     * name is used only in the success toast.
     */
    AddStudentResponseHandler(TeacherAddStudentActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException exception, JsonModel result) {
        // The success toast appears only when showError reports that it showed nothing.
        if (!ErrorToaster.showError(activity, exception)) {
            activity.showToast("已添加" + name);
        }
    }
}
