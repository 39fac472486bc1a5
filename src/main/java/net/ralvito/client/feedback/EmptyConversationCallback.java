/*
 * A ConversationCallback that ignores every selection.
 */
package net.ralvito.client.feedback;

final class EmptyConversationCallback implements ConversationCallback {
	@Override
	public void onConversationSelected(String id) {
	}
}
