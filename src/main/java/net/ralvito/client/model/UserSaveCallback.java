/*
 * Receives the reply to the name update sent by User.setName and does nothing with it on success
 * or failure; the stored user is never read.
 */
package net.ralvito.client.model;

import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;

class UserSaveCallback implements ApiCallback {
    final User user;

    UserSaveCallback(User u) {
        user = u;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException ex, JsonModel response) {
    }
}
