/*
 * Starts a new comment on the ticket itself. The comment view is bound with reply id 0, where
 * CommentClickListener passes a comment's id. The input is then shown with a plain comment hint.
 */
package net.talrolor.client.ui;

import android.view.View;

import net.ralvito.client.ticket.Ticket;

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
		item.adapter.fragment.commentView.bindTarget(
			ticket, item.adapter.fragment.classInfo.getId(), 
			0, item.adapter.fragment);
		item.adapter.fragment.showCommentInput();
		item.adapter.fragment.commentInput.setHint("评论");
	}
}
