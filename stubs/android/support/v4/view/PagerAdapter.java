// Stands in for the Android support library v4 (obfuscated names as the app calls them):
// PagerAdapter. The pager calls the real names; each real name's base delegates to its obf alias.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
	public static final int POSITION_UNCHANGED = -1;
	public static final int POSITION_NONE = -2;

	ViewPager pager;

	public int getCount() {
		return b();
	}

	public int b() {
		return 0;
	}

	public Object instantiateItem(ViewGroup container, int position) {
		return a(container, position);
	}

	public Object a(ViewGroup container, int position) {
		return null;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		a(container, position, object);
	}

	public void a(ViewGroup container, int position, Object object) {
		destroyItem((View) container, position, object);
	}

	public void destroyItem(View container, int position, Object object) {
	}

	public boolean isViewFromObject(View view, Object object) {
		return a(view, object);
	}

	public boolean a(View view, Object object) {
		return view == object;
	}

	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		b(container, position, object);
	}

	public void b(ViewGroup container, int position, Object object) {
	}

	public int getItemPosition(Object object) {
		return a(object);
	}

	public int a(Object object) {
		return POSITION_UNCHANGED;
	}

	public void notifyDataSetChanged() {
		c();
	}

	public void c() {
		if (pager != null) pager.dataSetChanged();
	}
}
