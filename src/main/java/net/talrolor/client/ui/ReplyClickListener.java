package net.talrolor.client.ui;

import android.view.View;

import net.ralvito.client.ticket.Ticket;

/**
 * Starts a top-level comment. Passing 0 as the reply target means it is not a reply to any
 * comment.
 */
class ReplyClickListener implements View.OnClickListener
{
	final ItemViewHolder item;
	final Ticket ticket;

	ReplyClickListener(ItemViewHolder item, Ticket ticket)
	{
		this.item = item;
		this.ticket = ticket;
	}

	@Override
	public void onClick(View v)
	{
		item.adapter.activity.commentView.bindTarget(
			ticket, item.adapter.activity.classInfo.getId(), 
			0, item.adapter.activity);
		// The hint is set after the input is shown.
		item.adapter.activity.showCommentInput();
		item.adapter.activity.commentInput.setHint("评论");
	}
}
