/*
 * Continues publishing after ChainRunner has handled a ticket's local photos. On success it hands
 * the ticket to TicketRepository.uploadTicket with the same tag and callback. On failure it marks
 * the ticket failed, rewrites the cached list and reports the error. The ticket it updates is the
 * one being published, not the one passed to onResult.
 */
package net.ralvito.client.model;

import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.TicketResultCallback;
import net.ralvito.client.ticket.Ticket;

class RemoteTicketCallback implements TicketResultCallback {
    final TicketRepository repository;
    final Ticket ticket;
    final int tag;
    final TicketCallback callback;

    RemoteTicketCallback(TicketRepository repository, Ticket ticket, int tag, TicketCallback callback) {
        this.repository = repository;
        this.ticket = ticket;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public void onResult(Ticket ticket, ApiException exception) {
        if (exception != null) {
            this.ticket.setFailed(true);
            // The failed ticket is in the cached list, so re-saving writes the flag to disk;
            // publishTicket clears it on a retry.
            repository.refreshCache(tag, this.ticket.getClassInfo());

            callback.onFinished(exception);
        } else {
            repository.uploadTicket(tag, this.ticket, callback);
        }
    }
}
