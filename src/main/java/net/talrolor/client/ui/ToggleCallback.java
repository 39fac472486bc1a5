/*
 * Applies a like or unlike to the local ticket once the server request finishes without error. It
 * then updates the liked users and the liked flag, and refreshes the fragment's items.
 */
package net.talrolor.client.ui;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.ticket.Ticket;
import net.ralvito.client.util.ErrorToaster;

class ToggleCallback implements ApiCallback
{
	final TicketListFragment fragment;
	final boolean liked;
	final Ticket ticket;

	ToggleCallback(TicketListFragment fragment, boolean liked, Ticket ticket)
	{
		this.fragment = fragment;
		this.liked = liked;
		this.ticket = ticket;
	}

	@Override
	public void onResponse(ApiRequest request, ApiException e, JsonModel extra)
	{
		// The local update runs only when showRequestError returns false.
		if (!ErrorToaster.showRequestError(fragment.activity, e))
		{
			if (liked)
				ticket.addLikedUser();
			else
				ticket.removeLikedUser();

			// liked holds the requested new state, so the flag is set to it rather than flipped.
			ticket.setLiked(liked);
			fragment.refreshItems();
		}
	}
}
