/*
 * Handles a class's student-list response. When a body arrives it saves the students through
 * ClassRepository.saveStudents and passes the "students" list to the callback. Without a body only
 * the error is passed. The callback is optional, but saving happens whenever a body arrives.
 */
package net.ralvito.client.model;

import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;

class StudentsLoadListener implements ApiCallback {
    final ClassRepository owner;
    final TeacherClass classInfo;
    final ListResultCallback callback;

    StudentsLoadListener(ClassRepository owner, TeacherClass classInfo, ListResultCallback callback) {
        this.owner = owner;
        this.classInfo = classInfo;
        this.callback = callback;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException error, JsonModel json) {
        if (json != null) {
            owner.saveStudents(classInfo.asClassInfo(), json, true);
            if (callback != null) {
                // The error is passed as received, so a body that arrives with an error reports
                // both.
                callback.onResult(error, json.getList(Child.class, "students"));
            }
        } else if (callback != null) {
            callback.onResult(error, null);
        }
    }
}
