package net.ralvito.client.ticket;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorReporter;

/**
 * Rolls an optimistic status change back when the server rejects it. The stored status is the
 * status before the change.
 */
class StatusCallback implements ApiCallback {
    final TicketManager manager;
    final Ticket ticket;
    final int status;

    StatusCallback(TicketManager manager, Ticket ticket, int status) {
        this.manager = manager;
        this.ticket = ticket;
        this.status = status;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException error, JsonModel responseJson) {
        if (error != null) {
            ErrorReporter.report(error);
            // setStatus also reverts done_count.
            ticket.setStatus(status);
            manager.notifyChanged();
        }
    }
}
