/*
 * A CheckedTextView that passes itself to ViewUtils.clearViews outside the layout editor and
 * widens itself by 8 dp while a check mark drawable is set.
 */
package net.ralvito.client.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import net.ralvito.client.util.ImageUtils;
import net.ralvito.client.util.ViewUtils;

public class TxpCheckedTextView extends CheckedTextView {
	private boolean hasCheckMark;

	public TxpCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			ViewUtils.clearViews(this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The extra width is added after the normal measure, and the measured height is kept.
		if (hasCheckMark) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			setMeasuredDimension(width + ImageUtils.dpToPxInt(8.0F), height);
		}
	}

	@Override
	public void setCheckMarkDrawable(Drawable d) {
		super.setCheckMarkDrawable(d);
		// A null drawable turns the extra width off again.
		hasCheckMark = d != null;
	}
}
