/*
 * Receives the reply to fetchClassSummary's request and saves it under the same classes_%d_summary
 * key that fetchClassSummary reads.
 */
package net.ralvito.client.model;

import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;

/**
 * Caches a class summary and hands it to the caller; errors go to the caller uncached.
 */
class ClassSummaryCallback implements ApiCallback {
    final ClassRepository repository;
    final int classId;
    final ResultCallback callback;

    ClassSummaryCallback(ClassRepository repository, int classId, ResultCallback callback) {
        this.repository = repository;
        this.classId = classId;
        this.callback = callback;
    }

    @Override
    public void onResponse(final ApiRequest request, final ApiException e, final JsonModel result) {
        if (e == null) {
            final String key = String.format("classes_%d_summary", classId);
            ModelCache.getInstance().save(key, result);
        }
        // callback is called without a null check, so the caller of fetchClassSummary must pass
        // one.
        callback.onResult(e, result);
    }
}
