package net.ralvito.client.model;

import net.ralvito.client.network.ApiException;

/**
 * onSuccess is called as soon as the ticket is cached; onError reports the final result, and a
 * null argument means success.
 */
public interface TicketCallback {
    void onSuccess();
    void onError(ApiException exception);
}
