/*
 * Sends the delete request for the comment held by the parent CommentClickListener when the
 * dialog's option is chosen, and hands the reply to DeleteResponseListener.
 */
package net.talrolor.client.ui;

import android.view.View;
import android.widget.AdapterView;

import net.ralvito.client.network.ApiRequest;

class DeleteItemListener implements AdapterView.OnItemClickListener
{
	final CommentClickListener parent;

	DeleteItemListener(CommentClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// this.parent is needed because the AdapterView parameter shadows the field. The path is
		// built from three ids, e.g. class 3, ticket 12 and comment 40 give
		// classes/3/tickets/12/comments/40.
		ApiRequest request = new ApiRequest(String.format(
			"classes/%d/tickets/%d/comments/%d",
			this.parent.item.adapter.fragment.classInfo.getId(), 
			this.parent.ticket.getId(), this.parent.comment.getId()
		));
		request.delete(new DeleteResponseListener(this));
	}
}
