package net.ralvito.client.model;

import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;

/**
 * Saves a student's class list to the cache and hands it to the caller; on error the caller gets
 * the error and no list.
 */
class StudentClassesCallback implements ApiCallback {
    final ClassRepository repository;
    final int studentId;
    final ListResultCallback callback;

    StudentClassesCallback(ClassRepository repository, int studentId, ListResultCallback callback) {
        this.repository = repository;
        this.studentId = studentId;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(final ApiRequest request, final ApiException e, final JsonModel result) {
        if (e == null) {
            final String key = String.format("student_%d_classes", studentId);
            ModelCache.getInstance().save(key, result);
            // The callback must not be null, because it is called without a check.
            callback.onResult(e, result.getList(TeacherClass.class, "classes"));
        } else {
            callback.onResult(e, null);
        }
    }
}
