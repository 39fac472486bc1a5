/*
 * Handles the response of a class-list request. On success it writes the returned children and
 * teacher classes into the current User and notifies it. It then stores the combined class list on
 * the owning ClassRepository and passes that list on. On error only the callback sees the
 * exception; the user and the stored classes stay as they were.
 */
package net.ralvito.client.model;

import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;

class ClassesLoadListener implements ApiCallback {
    final ClassRepository owner;
    final ListResultCallback callback;

    ClassesLoadListener(ClassRepository owner, ListResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException exception, JsonModel response) {
        // The callback may be null on both paths; on success the user update still happens.
        if (exception != null) {
            if (callback != null) {
                callback.onResult(exception, null);
            }
        } else {
            User user = User.getCurrent();
            user.putList("children", response.getList(Child.class, "children"));
            user.putList("teacher_classes", response.getList(TeacherClass.class, "teacher_classes"));
            user.notifyChanged();

            owner.classes = user.getAllClasses();
            if (callback != null) {
                callback.onResult(null, owner.classes);
            }
        }
    }
}
