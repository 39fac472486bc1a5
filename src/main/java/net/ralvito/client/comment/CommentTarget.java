package net.ralvito.client.comment;

/**
 * Something that can be commented on and replied to on a detail screen. {@link
 * net.ralvito.client.ticket.Ticket} (and so each Achievement) is one.
 */
public interface CommentTarget {
}
