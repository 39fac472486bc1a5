package net.ralvito.client.widget;

import net.ralvito.client.model.JsonModel;

/**
 * Callback of {@link AddCommentView}: {@link #setSubmitting(boolean)} is called
 * with <i>false</i> once a comment request has been sent, and
 * {@link #onCommentAdded(JsonModel)} is called with the commented object after
 * the comment was posted successfully.
 */
public interface CommentCallback {
	/**
	 * Called with false right after the request is sent.
	 */
	void setSubmitting(boolean submitting);
	void onCommentAdded(JsonModel target);
}
