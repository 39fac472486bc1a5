/*
 * Backs the delete link of an expanded ticket card by asking the fragment to delete that ticket.
 * The holder is only used to reach the fragment.
 */
package net.talrolor.client.ui;

import android.view.View;

import net.ralvito.client.ticket.Ticket;

class RemoveClickListener implements View.OnClickListener
{
	final ItemViewHolder item;
	final Ticket ticket;

	RemoveClickListener(ItemViewHolder item, Ticket ticket)
	{
		this.item = item;
		this.ticket = ticket;
	}

	@Override
	public void onClick(View v)
	{
		item.adapter.fragment.deleteTicket(ticket);
	}
}
