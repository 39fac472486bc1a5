/*
 * A FrameLayout with only the layout-inflation constructor and no behavior of its own.
 */
package net.ralvito.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SpeechInputView extends FrameLayout {
	public SpeechInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
