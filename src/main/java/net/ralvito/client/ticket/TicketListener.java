/*
 * TicketManager calls this to report that its ticket lists changed; notifyChanged always passes
 * false.
 */
package net.ralvito.client.ticket;

public interface TicketListener {
    public void onChanged(boolean byUser);
}
