/*
 * One-shot result callback: ex carries the failure, or is null when result holds the outcome.
 */
package net.ralvito.client.model;

import net.ralvito.client.network.ApiException;

public interface ResultCallback<T> {
    void onResult(ApiException ex, T result);
}
