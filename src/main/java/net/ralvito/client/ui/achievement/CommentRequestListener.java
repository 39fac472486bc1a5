package net.ralvito.client.ui.achievement;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.ticket.Ticket;

/**
 * Implemented by screens that open a comment box for an achievement.
 */
public interface CommentRequestListener {

    /**
     * Requests a reply to the given comment, or a new comment on the achievement.
     *
     * @param comment null if target is achievement.
     */
    public void onReplyRequested(Ticket achievement, JsonModel comment);
}
