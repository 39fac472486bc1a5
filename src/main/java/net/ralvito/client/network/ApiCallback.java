/*
 * Receives each finished request with its error, which is null on success, and its parsed body.
 */
package net.ralvito.client.network;

import net.ralvito.client.model.JsonModel;

public interface ApiCallback {
    void onResponse(ApiRequest request, ApiException e, JsonModel result);
}
