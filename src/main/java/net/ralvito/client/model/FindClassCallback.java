/*
 * Adapts a class lookup response to a ResultCallback: a response body yields the first
 * TeacherClass under "classes", otherwise the error is passed on. The body is checked rather than
 * the error, so a response that has both is reported as success.
 */
package net.ralvito.client.model;

import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;

class FindClassCallback implements ApiCallback {
    final ClassRepository owner;
    final ResultCallback callback;

    FindClassCallback(ClassRepository owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException error, JsonModel json) {
        if (json != null) {
            callback.onResult(null, json.getFirstChild(TeacherClass.class, "classes"));
        } else {
            callback.onResult(error, null);
        }
    }
}
