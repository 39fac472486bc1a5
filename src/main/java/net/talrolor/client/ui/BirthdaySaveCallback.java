/*
 * Completes a birthday save request. On success it writes the chosen date into the profile's
 * student, puts that student into the current user's children and notifies user listeners. On an
 * error, showRequestError handles it and nothing local changes.
 */
package net.talrolor.client.ui;

import java.util.Date;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

class BirthdaySaveCallback implements ApiCallback {

    final StudentProfileActivity profileActivity;
    final Date birthday;

    BirthdaySaveCallback(StudentProfileActivity profileActivity, Date birthday) {
        this.profileActivity = profileActivity;
        this.birthday = birthday;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException e, JsonModel result) {
        if (ErrorToaster.showRequestError(profileActivity, e)) return;
        final User user = User.getCurrent();
        profileActivity.student.putDate("birthday", birthday);
        // The edited student replaces the current user's child with its id before listeners are
        // notified.
        user.replaceChild(profileActivity.student);
        user.notifyChanged();
    }

}
