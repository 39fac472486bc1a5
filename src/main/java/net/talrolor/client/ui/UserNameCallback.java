/*
 * Continues a name save once the photo step ends. On failure it hides the loading dialog and shows
 * a fixed network message. On success it PUTs the photo URL as avatar and the new name to the
 * current user's resource, and passes the reply to UserNameUpdateCallback.
 */
package net.talrolor.client.ui;

import net.ralvito.client.model.Photo;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.network.ItemCallback;

class UserNameCallback implements ItemCallback {

    final UserNameSaveTask task;

    UserNameCallback(UserNameSaveTask task) {
        this.task = task;
    }

    @Override
    public void onResult(Photo item, ApiException e) {
        if (e != null) {
            task.activity.hideLoading();
            task.activity.showToast("网络不给力呀亲");
            return;
        }
        final String path = String.format("users/%d", User.getCurrent().getId());
        final ApiRequest request = new ApiRequest(path);
        request.addParam("avatar", task.activity.photo.getUrl());
        request.addParam("name", task.name);
        request.put(new UserNameUpdateCallback(this));
    }

}
