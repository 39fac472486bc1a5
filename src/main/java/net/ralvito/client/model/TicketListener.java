/*
 * The two events TicketNotifier sends to a class's listener: a ticket was cached, or a ticket
 * status changed.
 */
package net.ralvito.client.model;

public interface TicketListener {
    void onTicketCached();

    void onTicketStatusChanged();
}
