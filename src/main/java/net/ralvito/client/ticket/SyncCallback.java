/*
 * Runs after a ticket's local photos have gone through the ChainRunner chain. An error marks the
 * ticket failed and notifies the listener; otherwise the ticket is posted through
 * TicketManager.submit.
 */
package net.ralvito.client.ticket;

import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.TicketResultCallback;
import net.ralvito.client.util.ErrorReporter;

class SyncCallback implements TicketResultCallback {
    final TicketManager manager;
    final Ticket ticket;

    SyncCallback(TicketManager manager, Ticket ticket) {
        this.manager = manager;
        this.ticket = ticket;
    }

    @Override
    public void onResult(Ticket finished, ApiException ex) {
        if (ex != null) {
            ErrorReporter.report(ex);
            ticket.setFailed(true);
            manager.notifyChanged();
        } else {
            manager.submit(ticket);
        }
    }
}
