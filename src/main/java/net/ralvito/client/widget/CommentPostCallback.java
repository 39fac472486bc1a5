/*
 * Handles the server's answer to a comment post from AddCommentView. On error it shows the error;
 * otherwise it clears the input and adds the new comment to the target.
 */
package net.ralvito.client.widget;

import android.app.Activity;

import java.util.List;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

class CommentPostCallback implements ApiCallback {
	final AddCommentView owner;

	CommentPostCallback(AddCommentView view) {
		owner = view;
	}

	@Override
	public void onResponse(ApiRequest request, ApiException exception, JsonModel result) {
		if (exception == null) {
			owner.commentInput.setText("");
			JsonModel comment = result.getChildObject("comment");
			// The comment is appended to the list read from the target, and the list is then
			// written back, so the target holds the new comment when onCommentAdded receives it.
			List<JsonModel> comments = owner.commentTarget.getChildList("comments");
			comments.add(comment);
			owner.commentTarget.putList("comments", comments);
			if (owner.callback != null) {
				owner.callback.onCommentAdded(owner.commentTarget);
			}
		} else {
			ErrorToaster.showRequestError((Activity) owner.getContext(), exception);
		}
	}
}
