package net.ralvito.client.network;

import net.ralvito.client.model.Photo;
import net.ralvito.client.ticket.Ticket;

/**
 * Gives success only once the ticket has no local photos left and passes on every error, so
 * several reports are possible.
 */
class FinishCallback implements ItemCallback {
    Ticket task;
    TicketResultCallback callback;

    public FinishCallback(Ticket task, TicketResultCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onResult(Photo request, ApiException e) {
        if (e != null) {
            callback.onResult(task, e);
        } else if (!task.hasLocalPhoto()) {
            callback.onResult(task, null);
        }
    }

}
