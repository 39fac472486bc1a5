/*
 * Gives a RelativeLayout a checked state that its drawables can react to through state_checked.
 */
package net.ralvito.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	private boolean checked = false;

	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is requested so the checked state can be merged in without growing the
		// array.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	public void setChecked(boolean checked) {
		// Redraws only on an actual change, so repeated calls with the same value do nothing.
		if (checked != this.checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
