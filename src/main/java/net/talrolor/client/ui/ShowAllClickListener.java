/*
 * Set on a card's like icon by showFooter. A tap asks the fragment to show all of the ticket's
 * comments.
 */
package net.talrolor.client.ui;

import android.view.View;

import net.ralvito.client.ticket.Ticket;

class ShowAllClickListener implements View.OnClickListener
{
	final ItemViewHolder item;
	final Ticket ticket;

	ShowAllClickListener(ItemViewHolder item, Ticket ticket)
	{
		this.item = item;
		this.ticket = ticket;
	}

	@Override
	public void onClick(View v)
	{
		item.adapter.fragment.showAllComments(ticket);
	}
}
