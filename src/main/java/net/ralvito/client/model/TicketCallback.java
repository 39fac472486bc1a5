package net.ralvito.client.model;

import net.ralvito.client.network.ApiException;

/**
 * onCached is called as soon as the ticket is cached; onFinished reports the final result, and a
 * null argument means success.
 */
public interface TicketCallback {
    void onCached();
    void onFinished(ApiException exception);
}
