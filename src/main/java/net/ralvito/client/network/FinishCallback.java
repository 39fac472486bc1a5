/*
 * Turns per-photo results into ticket results: each error is passed on, and a success is reported
 * once the ticket has no local photo left.
 */
package net.ralvito.client.network;

import net.ralvito.client.model.Photo;
import net.ralvito.client.ticket.Ticket;

class FinishCallback implements ItemCallback {
    Ticket ticket;
    TicketResultCallback callback;

    public FinishCallback(Ticket ticket, TicketResultCallback callback) {
        this.ticket = ticket;
        this.callback = callback;
    }

    @Override
    public void onResult(Photo photo, ApiException e) {
        // Every failing photo reports, so one ticket may get several error results.
        if (e != null) {
            callback.onResult(ticket, e);
        } else if (!ticket.hasLocalPhoto()) {
            callback.onResult(ticket, null);
        }
    }

}
