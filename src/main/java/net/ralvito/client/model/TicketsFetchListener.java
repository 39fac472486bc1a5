/*
 * Completes fetchTickets. It parses the server list and puts the class's local tickets whose tid
 * the server did not return in front of it. It then saves the merged list as the new cache entry
 * and hands it to the callback. An error goes to the callback without touching the cache, and a
 * null response without an error produces no callback.
 */
package net.ralvito.client.model;

import java.util.List;

import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.ticket.Ticket;

class TicketsFetchListener implements ApiCallback {
    final TicketRepository repository;
    final ListResultCallback callback;
    final int studentId, classId, tag;

    TicketsFetchListener(TicketRepository repository, ListResultCallback callback, int studentId, int classId, int tag) {
        this.repository = repository;
        this.callback = callback;
        this.studentId = studentId;
        this.classId = classId;
        this.tag = tag;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException error, JsonModel response) {
        if (error != null) {
            if (callback != null) {
                callback.onResult(error, null);
            }
            return;
        }

        if (response != null) {
            List<Ticket> tickets = repository.parseTickets(response);
            List<Ticket> localTickets = repository.getLocalTickets(studentId, classId, tag);
            if (tickets != null && localTickets != null) {
                // Example: server tids a and b, local tids b and x: only x is kept from the local
                // side, so the saved list is x, a, b and the server copy of b wins.
                tickets.addAll(0, repository.excludeDuplicates(tickets, localTickets));
            }
            // Replaces the cached list, so cached tickets that are neither returned by the server
            // nor flagged local are dropped.
            repository.saveTickets(studentId, classId, tag, tickets);

            if (callback != null) {
                callback.onResult(null, tickets);
            }
        }
    }
}
