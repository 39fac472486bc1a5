/*
 * Handles the server's answer to a status update sent by TicketManager.updateStatus, which has
 * already changed the ticket locally before sending the request.
 */
package net.ralvito.client.ticket;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorReporter;

/**
 * Rolls an optimistic status change back to the old status when the server rejects it.
 */
class StatusCallback implements ApiCallback {
    final TicketManager manager;
    final Ticket ticket;
    final int oldStatus;

    StatusCallback(TicketManager manager, Ticket ticket, int oldStatus) {
        this.manager = manager;
        this.ticket = ticket;
        this.oldStatus = oldStatus;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException error, JsonModel responseJson) {
        // Success needs no work because the ticket already holds the new status. Here setStatus
        // also reverses any done_count change made by the first call.
        if (error != null) {
            ErrorReporter.report(error);
            ticket.setStatus(oldStatus);
            manager.notifyChanged();
        }
    }
}
