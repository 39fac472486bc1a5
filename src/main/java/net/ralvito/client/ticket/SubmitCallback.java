/*
 * Handles the server's answer to posting a ticket. A failure marks the ticket failed, a success
 * clears its failed and local flags, and in both cases the class's ticket list is saved again.
 */
package net.ralvito.client.ticket;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorReporter;

class SubmitCallback implements ApiCallback {
    final TicketManager manager;
    final Ticket ticket;

    SubmitCallback(TicketManager manager, Ticket ticket) {
        this.manager = manager;
        this.ticket = ticket;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException error, JsonModel resp) {
        if (error != null) {
            ErrorReporter.report(error);
            ticket.setFailed(true);
        } else {
            ticket.resetState();
        }
        manager.persist(ticket.getClassInfo());
        // The listener is told only on failure.
        if (error != null) {
            manager.notifyChanged();
        }
    }
}
