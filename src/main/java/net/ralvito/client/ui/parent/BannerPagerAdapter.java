/*
 * Pages the banner fragment's prebuilt image views. Each page is the view at position modulo the
 * array length, added to the pager when instantiated and removed when destroyed.
 */
package net.ralvito.client.ui.parent;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class BannerPagerAdapter extends PagerAdapter {
	final BannerFragment fragment;

	BannerPagerAdapter(BannerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(
				fragment.bannerViews[position % fragment.bannerViews.length], 0);
		// The modulo keeps the index inside the bannerViews array even if the count ever grows beyond it.
		return fragment.bannerViews[position % fragment.bannerViews.length];
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container)
				.removeView(fragment.bannerViews[position % fragment.bannerViews.length]);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity comparison is
		// enough.
		return object == view;
	}

	@Override
	public int getCount() {
		// Fixed at 3, matching the three banner drawables and the wrap after page 2 in
		// BannerAutoScroll.
		return 3;
	}
}
