/*
 * Final outcome for one ticket; e is null on success.
 */
package net.ralvito.client.network;

import net.ralvito.client.ticket.Ticket;

public interface TicketResultCallback {
    void onResult(Ticket ticket, ApiException e);
}
