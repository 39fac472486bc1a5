/*
 * A TextView whose two constructors pass the view to ViewUtils.clearViews, skipped in the layout
 * editor where isInEditMode is true.
 */
package net.ralvito.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import net.ralvito.client.util.ViewUtils;

public class FontTextView extends TextView {
	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			ViewUtils.clearViews(this);
		}
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			ViewUtils.clearViews(this);
		}
	}
}
