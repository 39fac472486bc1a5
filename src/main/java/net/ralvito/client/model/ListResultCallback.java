/*
 * Callback that receives either an exception or a typed list from an asynchronous load.
 */
package net.ralvito.client.model;

import net.ralvito.client.network.ApiException;

import java.util.List;

public interface ListResultCallback<T> {
    void onResult(ApiException ex, List<T> result);
}
