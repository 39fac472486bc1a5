package net.talrolor.client.ui;

import android.view.View;

import net.ralvito.client.network.ApiRequest;

/**
 * Sends a DELETE request for the student shown on the profile screen.
 */
class DeleteStudentClickListener implements View.OnClickListener {

    final StudentProfileActivity activity;

    DeleteStudentClickListener(StudentProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The loading dialog opened here is closed by DeleteStudentCallback, whether the request
        // succeeds or fails.
        activity.showLoading();
        // The id is written as a decimal path segment. For example, id 42 gives "students/42".
        final String path = String.format("students/%d", activity.student.getId());
        final ApiRequest request = new ApiRequest(path);
        // The callback gets this listener so it can reach the activity and its student.
        request.delete(new DeleteStudentCallback(this));
    }

}
