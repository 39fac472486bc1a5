/*
 * Handles a tap on one comment row. The current user's own comment opens a one-option dialog, and
 * choosing that option deletes the comment through DeleteItemListener. Anyone else's comment opens
 * the fragment's comment input, bound as a reply to that comment.
 */
package net.talrolor.client.ui;

import android.view.View;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.ticket.Ticket;
import net.ralvito.client.model.User;

class CommentClickListener implements View.OnClickListener
{
	final ItemViewHolder item;
	final JsonModel comment;
	final Ticket ticket;

	CommentClickListener(ItemViewHolder item, JsonModel comment, Ticket ticket)
	{
		this.item = item;
		this.comment = comment;
		this.ticket = ticket;
	}

	@Override
	public void onClick(View v)
	{
		// Ownership is decided only by comparing creator_id with the current user's id; any other
		// value, including a missing one, takes the reply path.
		int senderId = comment.getInt("creator_id");
		int myId = User.getCurrent().getId();
		if (senderId == myId)
		{
			String[] operations = new String[] {"删除"};
			new SingleChoiceDialog(item.adapter.fragment.activity, operations)
				.setOnItemClickListener(new DeleteItemListener(this)).show();
		}
		else
		{
			// if other's comment: reply to him
			item.adapter.fragment.showCommentInput();
			// The class info is attached before bindTarget, which receives the ticket together
			// with the class id.
			ticket.setClassInfo(item.adapter.fragment.classInfo);
			// The comment's id is passed as the reply target. ReplyClickListener passes 0 instead,
			// for a comment on the ticket itself.
			item.adapter.fragment.commentView.bindTarget(
				ticket, item.adapter.fragment.classInfo.getId(), 
				comment.getId(), item.adapter.fragment);
			item.adapter.fragment.commentView.setHint("回复" + comment.getString("issuer_name") + ":");
		}
	}
}
