/*
 * Runs once the avatar photo upload ends. A failure shows a fixed network message. A success sends
 * a PUT to the student's resource with the activity's photo URL as avatar and hands the reply to
 * StudentAvatarCallback.
 */
package net.talrolor.client.ui;

import net.ralvito.client.model.Photo;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.network.ItemCallback;

class StudentAvatarUploadCallback implements ItemCallback {

    final StudentAvatarTask owner;

    StudentAvatarUploadCallback(StudentAvatarTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Photo photo, ApiException e) {
        if (e != null) {
            owner.activity.showToast("网络不给力呀亲");
            return;
        }
        String path = String.format("students/%d", owner.activity.student.getId());
        ApiRequest request = new ApiRequest(path);
        request.addParam("avatar", owner.activity.photo.getUrl());
        request.put(new StudentAvatarCallback(this));
    }

}
