/*
 * Handles the server's reply to a comment delete. An error is shown as a toast and the list is
 * left as it was. Otherwise the comment is removed from the ticket's comments and the feed is
 * redrawn.
 */
package net.talrolor.client.ui;

import java.util.List;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

class DeleteResponseListener implements ApiCallback
{
	final DeleteItemListener parent;

	DeleteResponseListener(DeleteItemListener parent)
	{
		this.parent = parent;
	}
	@Override
	public void onResponse(ApiRequest request, ApiException exception, JsonModel extra)
	{
		if (exception != null)
		{
			ErrorToaster.showRequestError(
				parent.parent.item.adapter.fragment.activity, exception);
		}
		else
		{
			List<JsonModel> comments = 
				parent.parent.ticket.getChildList("comments");
			// List.remove matches by equals; if no entry matches, the list stays the same.
			comments.remove(parent.parent.comment);
			// The list is written back with putList, so the ticket holds the shortened list
			// whatever getChildList returned.
			parent.parent.ticket.putList("comments", comments);
			parent.parent.item.adapter.fragment.adapter.notifyDataSetChanged();
		}
	}
}
