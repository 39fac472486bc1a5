// Stands in for the Android support library v4: PagerAdapter.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
	public static final int POSITION_UNCHANGED = -1;
	public static final int POSITION_NONE = -2;

	ViewPager pager;

	/**
	 * Abstract in the library; this stub returns 0.
	 */
	public int getCount() {
		return 0;
	}

	public Object instantiateItem(ViewGroup container, int position) {
		return null;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		destroyItem((View) container, position, object);
	}

	public void destroyItem(View container, int position, Object object) {
	}

	/**
	 * Abstract in the library; here it compares identity.
	 */
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setPrimaryItem(ViewGroup container, int position, Object object) {
	}

	public int getItemPosition(Object object) {
		return POSITION_UNCHANGED;
	}

	public void notifyDataSetChanged() {
		if (pager != null) pager.dataSetChanged();
	}
}
