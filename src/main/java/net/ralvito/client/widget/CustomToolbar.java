/*
 * Title bar layout with optional left and right image buttons, left and right text actions and a
 * title. bindViews looks up the child views after inflation, so every setter must be called after
 * onFinishInflate. The setters make the matching control visible when they give it content and a
 * listener, while hideLeftText and hideRightText remove the text actions again. The enabled
 * setters change only the enabled state and leave visibility as it is.
 */
package net.ralvito.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.ralvito.client.R;

public class CustomToolbar extends RelativeLayout {
	private TextView leftText;
	private ImageButton leftButton;
	private ImageButton rightButton;
	private TextView rightText;
	private TextView titleText;

	/**
	 * Returns the view so setRightText can hand the configured text view back to its caller.
	 */
	private TextView applyText(TextView textView, CharSequence text, OnClickListener listener) {
		textView.setText(text);
		textView.setOnClickListener(listener);
		textView.setVisibility(View.VISIBLE);
		return textView;
	}

	private void applyButton(ImageButton button, int imageResId, OnClickListener listener) {
		button.setImageResource(imageResId);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}

	private void bindViews() {
		this.leftButton = (ImageButton) findViewById(R.id.btnLeft);
		this.leftText = (TextView) findViewById(R.id.textLeft);
		this.rightButton = (ImageButton) findViewById(R.id.btnRight);
		this.rightText = (TextView) findViewById(R.id.textRight);
		this.titleText = (TextView) findViewById(R.id.title);
		// Each text action carries an arrow on its outer side: the right text at its end and the
		// left text at its start.
		this.rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_white_right, 0);
		this.leftText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_white_left, 0, 0, 0);
	}

	public void hideLeftText() {
		this.leftText.setVisibility(View.GONE);
	}

	public void hideRightText() {
		this.rightText.setVisibility(View.GONE);
	}

	public void setLeftButton(int imageResId, OnClickListener listener) {
		applyButton(leftButton, imageResId, listener);
	}

	public void setRightButton(int imageResId, OnClickListener listener) {
		applyButton(rightButton, imageResId, listener);
	}

	/**
	 * Unlike setTitle, this also makes the title clickable and sets it visible.
	 */
	public void setTitleAction(CharSequence text, OnClickListener listener) {
		applyText(titleText, text, listener);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	public void setLeftButtonEnabled(boolean enabled) {
		leftButton.setEnabled(enabled);
	}

	/**
	 * The string resource is read as a CharSequence, so styled text is kept.
	 */
	public void setLeftText(int textId, OnClickListener listener) {
		applyText(leftText, getResources().getText(textId), listener);
	}

	public void setLeftTextEnabled(boolean enabled) {
		leftText.setEnabled(enabled);
	}

	public void setRightButtonEnabled(boolean enabled) {
		rightButton.setEnabled(enabled);
	}

	public TextView setRightText(int textId, OnClickListener listener) {
		return applyText(rightText, getResources().getText(textId), listener);
	}

	public void setRightTextEnabled(boolean enabled) {
		rightText.setEnabled(enabled);
	}

	public void setTitle(CharSequence title) {
		titleText.setText(title);
	}

	public CustomToolbar(Context context) {
		super(context);
	}

	public CustomToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomToolbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
