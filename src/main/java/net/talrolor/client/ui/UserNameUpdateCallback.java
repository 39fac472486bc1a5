/*
 * Ends the name save chain, dismissing the loading dialog first whatever the outcome. On an error
 * it reports it and the screen stays. On success the current user gets the new name and photo URL,
 * listeners are notified, and the app relaunches through the splash screen before this screen
 * finishes.
 */
package net.talrolor.client.ui;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

class UserNameUpdateCallback implements ApiCallback {

    final UserNameCallback parent;

    UserNameUpdateCallback(UserNameCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException e, JsonModel result) {
        parent.task.activity.hideLoading();
        if (ErrorToaster.showRequestError(parent.task.activity, e)) return;
        final User user = User.getCurrent();
        user.setNameAndAvatar(parent.task.name, parent.task.activity.photo.getUrl());
        user.notifyChanged();
        parent.task.activity.startActivity(SplashActivity.createLaunchIntent(parent.task.activity));
        parent.task.activity.finish();
    }

}
