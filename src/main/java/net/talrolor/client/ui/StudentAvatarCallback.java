/*
 * Last step of a student avatar change; it reaches the profile activity through the upload
 * callback and its task. On success it stores the uploaded photo's URL as the student's avatar and
 * puts the student into the current user's children. On an error nothing local changes.
 */
package net.talrolor.client.ui;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

class StudentAvatarCallback implements ApiCallback {

    final StudentAvatarUploadCallback owner;

    StudentAvatarCallback(StudentAvatarUploadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException e, JsonModel result) {
        if (ErrorToaster.showRequestError(owner.owner.activity, e)) return;
        final User user = User.getCurrent();
        owner.owner.activity.student.setAvatar(owner.owner.activity.photo.getUrl());
        user.replaceChild(owner.owner.activity.student);
        // Listeners are told only after the student has replaced the user's child with its id.
        user.notifyChanged();
    }

}
