/*
 * Forwards each invitation response, success or error, to InviteFamilyActivity.onInviteResult,
 * which counts it; one instance is made for each child's request.
 */
package net.ralvito.client.ui.family;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.network.ApiCallback;

class InviteResultCallback implements ApiCallback {
    InviteResultCallback(final InviteFamilyActivity activity) {
        this.activity = activity;
    }

    final InviteFamilyActivity activity;

    @Override
    public void onResponse(ApiRequest request, ApiException error, JsonModel response) {
        activity.onInviteResult(error, response);
    }
}
