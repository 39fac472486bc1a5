// Stands in for the Android support library v4: SwipeRefreshLayout, a FrameLayout that calls its
// refresh listener when the user pulls down while its content is scrolled to the top.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener listener;
	private boolean refreshing;
	private float downY;

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * This only stops new pulls here; the library also shows or hides its spinner.
	 */
	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	/**
	 * Ignored, as this stub draws no progress spinner, unlike the library.
	 */
	public void setColorSchemeResources(int... colorResIds) {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
				&& ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
				&& getChildCount() > 0 && !getChildAt(0).canScrollVertically(-1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing
				&& ev.getY() - downY > 64 * getResources().getDisplayMetrics().density) {
			refreshing = true;
			if (listener != null) listener.onRefresh();
		}
		return true;
	}
}
