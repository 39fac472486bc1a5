/*
 * Response callback that holds a FeedbackActivity; onResponse has an empty body, so no result or
 * error changes anything.
 */
package net.ralvito.client.ui.achievement;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;

class FeedbackSubmitCallback implements ApiCallback {

    final FeedbackActivity activity;

    FeedbackSubmitCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException e, JsonModel json) {

    }
}
