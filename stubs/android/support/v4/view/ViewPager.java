// Stands in for the Android support library v4: ViewPager, a ViewGroup that shows its adapter's
// current page at full size; setCurrentItem or a horizontal swipe switches pages. As in the
// library, the page on each side of the current one is made too (and destroyed once it is
// further away); only the current page is shown.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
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
	private final SparseArray<Object> items = new SparseArray<Object>();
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
			destroyItems(-1, -1);
			this.adapter.pager = null;
		}
		// The current page is kept as it was; the library resets it to 0 when an adapter is
		// replaced.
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

	/**
	 * With no adapter this stub stores the item as the current page; the library ignores the call
	 * then.
	 */
	public void setCurrentItem(int item) {
		if (adapter == null) {
			current = item;
			return;
		}
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		if (item == current && populated) return;
		current = item;
		populate();
		// Both fire here once per change; the library reports onPageScrolled while pages move and
		// also calls onPageScrollStateChanged, which this stub never calls.
		if (listener != null) {
			listener.onPageScrolled(item, 0, 0);
			listener.onPageSelected(item);
		}
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** Pages follow their items' new positions; those whose item went away are destroyed. */
	void dataSetChanged() {
		SparseArray<Object> kept = new SparseArray<Object>();
		for (int i = 0; i < items.size(); i++) {
			Object item = items.valueAt(i);
			int position = adapter.getItemPosition(item);
			if (position == PagerAdapter.POSITION_UNCHANGED) position = items.keyAt(i);
			if (position == PagerAdapter.POSITION_NONE || position >= adapter.getCount()) {
				adapter.destroyItem(this, items.keyAt(i), item);
			} else {
				kept.put(position, item);
				if (item == currentObject) current = position;
			}
		}
		items.clear();
		for (int i = 0; i < kept.size(); i++) {
			items.put(kept.keyAt(i), kept.valueAt(i));
		}
		populate();
	}

	/** Makes the current page and one on each side; pages further away are destroyed. */
	private void populate() {
		int count = adapter.getCount();
		if (current >= count) current = Math.max(0, count - 1);
		destroyItems(current - 1, current + 1);
		if (count == 0) return;
		for (int position : new int[] {current, current - 1, current + 1}) {
			if (position >= 0 && position < count && items.get(position) == null) {
				items.put(position, adapter.instantiateItem(this, position));
			}
		}
		currentObject = items.get(current);
		populated = true;
		adapter.setPrimaryItem(this, current, currentObject);
		for (int i = 0; i < getChildCount(); i++) {
			showIfCurrent(getChildAt(i));
		}
	}

	/** Destroys the pages outside first..last. */
	private void destroyItems(int first, int last) {
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.keyAt(i) < first || items.keyAt(i) > last) {
				adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
				items.removeAt(i);
			}
		}
		if (items.get(current) == null) {
			populated = false;
			currentObject = null;
		}
	}

	private void showIfCurrent(View child) {
		child.setVisibility(currentObject != null && adapter.isViewFromObject(child, currentObject) ? VISIBLE : GONE);
	}

	/** A page's view added later (a fragment page once its activity has started) shows if current. */
	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (adapter != null) showIfCurrent(child);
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
			// A page changes only on release, one page after a drag over a quarter of the width;
			// the library follows the finger and also uses fling speed.
			if (Math.abs(dx) > getWidth() / 4) setCurrentItem(current + (dx < 0 ? 1 : -1));
		}
		return true;
	}
}
