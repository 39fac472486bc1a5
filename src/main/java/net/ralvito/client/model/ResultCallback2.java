package net.ralvito.client.model;

import net.ralvito.client.network.ApiException;

/**
 * Exactly one of ex and result is meaningful; a failure passes null as the result.
 */
public interface ResultCallback2<T> {
    void onResult(ApiException ex, T result);
}
