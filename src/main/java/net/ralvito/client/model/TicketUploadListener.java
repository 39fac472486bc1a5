/*
 * Finishes the request that TicketRepository.uploadTicket posts. A failure sets the ticket's
 * failed flag, which publishTicket checks on a retry; success calls resetState instead. In both
 * cases refreshCache then rewrites the class's list with the changed ticket in it.
 */
package net.ralvito.client.model;

import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.ticket.Ticket;

/**
 * Records the upload result on the ticket, saves it to the cache, and always reports through
 * onFinished.
 */
class TicketUploadListener implements ApiCallback {
    final TicketRepository repository;
    final Ticket ticket;
    final int tag;
    final TicketCallback callback;

    TicketUploadListener(TicketRepository repository, Ticket ticket, int tag, TicketCallback callback) {
        this.repository = repository;
        this.ticket = ticket;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException error, JsonModel response) {
        if (error != null) {
            ticket.setFailed(true);
        } else {
            ticket.resetState();
        }
        // Runs only after the ticket is changed, so the saved list holds the new state; tag and
        // class come from the ticket as published.
        repository.refreshCache(tag, ticket.getClassInfo());

        callback.onFinished(error);
    }
}
