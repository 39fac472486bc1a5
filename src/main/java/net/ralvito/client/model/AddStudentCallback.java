/*
 * Handles the reply to the add-student POST that addStudent sends.
 */
package net.ralvito.client.model;

import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;

class AddStudentCallback implements ApiCallback {
    final ClassRepository repository;
    final ApiCallback callback;
    final int classId;

    AddStudentCallback(ClassRepository repository, ApiCallback callback, int classId) {
        this.repository = repository;
        this.callback = callback;
        this.classId = classId;
    }

    @Override
    public void onResponse(final ApiRequest request, final ApiException e, final JsonModel result) {
        if (callback != null) {
            callback.onResponse(request, e, result);
        }

        // This runs after the caller's callback and whether or not e is set, so even a failed add
        // refetches the class's students, with no callback of its own.
        repository.fetchStudents(repository.getClassById(classId), null);
    }
}
