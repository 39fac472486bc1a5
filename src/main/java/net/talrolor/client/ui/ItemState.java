/*
 * Mutable holder for one row of TicketListFragment's list, bundling a ticket, a banner, photos,
 * texts, a count and selection and expansion flags with the owning fragment.
 */
package net.talrolor.client.ui;

import java.util.List;

import net.ralvito.client.model.Banner;
import net.ralvito.client.model.Photo;
import net.ralvito.client.ticket.Ticket;

class ItemState {
    Ticket ticket;
    int type;
    String caption;
    Banner article;
    List<Photo> photos;
    String title;
    String subtitle;
    boolean selected;
    boolean expanded;
    int count;
    final TicketListFragment owner;

    ItemState(TicketListFragment fragment) {
        super();
        this.owner = fragment;
    }
}
