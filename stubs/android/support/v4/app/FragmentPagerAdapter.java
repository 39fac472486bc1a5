// Stands in for the Android support library v4: FragmentPagerAdapter. Each page is a fragment
// that the manager adds into the pager; a page left behind is detached (kept created) and
// reattached when shown again.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {
	private final FragmentManager manager;
	/**
	 * Pages are cached here; the library finds them again by fragment tag.
	 */
	private final SparseArray<Fragment> pages = new SparseArray<Fragment>();

	public FragmentPagerAdapter(FragmentManager fm) {
		manager = fm;
	}

	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment f = pages.get(position);
		if (f == null) {
			f = getItem(position);
			pages.put(position, f);
		}
		manager.beginTransaction().op(FragmentTransaction.ADD, container.getId(), container, f).commit();
		return f;
	}

	/** A page's view is its fragment's. */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).view == view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		manager.beginTransaction().op(FragmentTransaction.DETACH, 0, null, (Fragment) object).commit();
	}
}
