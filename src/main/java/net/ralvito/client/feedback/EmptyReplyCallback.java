package net.ralvito.client.feedback;

/**
 * Default callback that ignores selections.
 */
final class EmptyReplyCallback implements ReplyCallback {
	@Override
	public void onReplySelected(String id) {
	}
}
