/*
 * Provides a text box and a send button for posting a comment, or a reply to one comment, on a
 * Ticket. bindTarget must run before sending, since it sets the target, the reply id and the
 * callback. Sending posts the text to the target's comments path. CommentPostCallback then clears
 * the input, appends the returned comment to the target's comments list and reports back through
 * CommentCallback.
 */
package net.ralvito.client.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import net.ralvito.client.R;
import net.ralvito.client.model.Achievement;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.ticket.Ticket;
import net.ralvito.client.util.TextViewUtils;

/**
 * 显示一个输入框和发送按钮，用于评论或回复特定的评论。
 * 使用前需调用{@link #bindTarget(Ticket, int, int, CommentCallback)}设置评论对象和回调
 */
public class AddCommentView extends LinearLayout implements View.OnClickListener {
	EditText commentInput;
	private View sendButton;

	Ticket commentTarget;
	private int replyToId;
	private int classId;

	CommentCallback callback;

	public AddCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		commentInput = (EditText) findViewById(R.id.commentInput);
		sendButton = findViewById(R.id.btnSendComment);
		sendButton.setOnClickListener(this);
		commentInput.setOnClickListener(this);
	}

	public void bindTarget(Ticket target, int classId, int replyToId, CommentCallback callback) {
		commentTarget = target;
		// Every target except an Achievement gets class_id stored on it.
		if (!(target instanceof Achievement)) {
			commentTarget.putInt("class_id", classId);
		}
		this.classId = classId;
		this.replyToId = replyToId;
		this.callback = callback;
	}

	public void focusInput() {
		commentInput.requestFocus();
		TextViewUtils.showKeyboard(commentInput);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSendComment:
			String content = commentInput.getText().toString();
			// An empty box sends nothing; whitespace-only text is not empty and is sent.
			if (!TextUtils.isEmpty(content)) {
				postComment(content);
			}
			break;
		}
	}

	private void postComment(String content) {
		ApiRequest request = new ApiRequest(commentTarget.getCommentsPath());
		request.addParam("content", content);
		// A replyToId of 0 means a plain comment, so no reply_to is sent.
		if (replyToId != 0) {
			request.addParam("reply_to", replyToId);
		}
		request.post(new CommentPostCallback(this));
		// setSubmitting(false) is called right after post returns, not from the response handler.
		if (callback != null) {
			callback.setSubmitting(false);
		}
	}

	public void hide() {
		setVisibility(View.GONE);
		// The cast requires this view to be inflated with an Activity as its context.
		TextViewUtils.hideKeyboard((Activity) getContext(), commentInput);
	}

	public void hideKeyboard() {
		TextViewUtils.hideKeyboard((Activity) getContext(), commentInput);
	}

	public void show() {
		setVisibility(View.VISIBLE);
		commentInput.requestFocus();
		TextViewUtils.showKeyboard(commentInput);
	}

	public void setHint(String hint) {
		commentInput.setHint(hint);
	}
}
