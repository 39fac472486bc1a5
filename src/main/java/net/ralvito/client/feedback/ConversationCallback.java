package net.ralvito.client.feedback;

/**
 * Must be implemented by the activity that hosts ConversationListFragment.
 */
public interface ConversationCallback {
	/**
	 * Callback for when a conversation has been selected.
	 */
	void onConversationSelected(String id);
}
