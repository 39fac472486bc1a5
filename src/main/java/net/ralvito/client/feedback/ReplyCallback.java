package net.ralvito.client.feedback;

/**
 * Must be implemented by the activity that hosts ConversationListFragment.
 */
public interface ReplyCallback {
	/**
	 * Callback for when a conversation has been selected.
	 */
	void onReplySelected(String id);
}
