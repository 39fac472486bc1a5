// Stands in for the Android support library v4 (obfuscated names as the app calls them):
// ViewPager, a ViewGroup that shows its adapter's current page at full size; setCurrentItem or a
// horizontal swipe switches pages (the old page is destroyed, the new one instantiated).
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {
	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private PagerAdapter adapter;
	private int current;
	private Object currentObject;
	private boolean populated;
	private OnPageChangeListener listener;
	private float downX, downY;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(PagerAdapter adapter) {
		if (this.adapter != null) {
			destroyCurrent();
			this.adapter.pager = null;
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.pager = this;
			populate();
		}
	}

	public PagerAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return current;
	}

	public void setCurrentItem(int item) {
		if (adapter == null) {
			current = item;
			return;
		}
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		if (item == current && populated) return;
		destroyCurrent();
		current = item;
		populate();
		if (listener != null) {
			listener.onPageScrolled(item, 0, 0);
			listener.onPageSelected(item);
		}
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	void dataSetChanged() {
		if (!populated || adapter.getItemPosition(currentObject) == PagerAdapter.POSITION_NONE
				|| current >= adapter.getCount()) {
			destroyCurrent();
			populate();
		}
	}

	private void populate() {
		int count = adapter.getCount();
		if (count == 0) return;
		if (current >= count) current = count - 1;
		currentObject = adapter.instantiateItem(this, current);
		populated = true;
		adapter.setPrimaryItem(this, current, currentObject);
	}

	private void destroyCurrent() {
		if (!populated) return;
		populated = false;
		adapter.destroyItem(this, current, currentObject);
		currentObject = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(),
					b - t - getPaddingBottom());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		}
		float dx = Math.abs(ev.getX() - downX);
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && dx > Math.abs(ev.getY() - downY)
				&& dx > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downX = ev.getX();
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && adapter != null) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > getWidth() / 4) setCurrentItem(current + (dx < 0 ? 1 : -1));
		}
		return true;
	}
}
