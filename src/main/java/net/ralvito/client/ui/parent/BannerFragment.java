/*
 * Shows three fixed banner images in a ViewPager with a circle indicator and rotates them every
 * three seconds. onViewCreated builds one ImageView per drawable into bannerViews, which
 * BannerPagerAdapter adds and removes by position, and then starts the rotation. BannerAutoScroll
 * updates currentPage and viewPager and then schedules the next step through startAutoScroll.
 */
package net.ralvito.client.ui.parent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.viewpagerindicator.CirclePageIndicator;

import net.ralvito.client.R;

public class BannerFragment extends Fragment {
	ViewPager viewPager;
	private CirclePageIndicator indicator;
	ImageView[] bannerViews;

	int currentPage = 0;
	private int[] imageResIds = { R.drawable.banner_1, R.drawable.banner_2,
			R.drawable.banner_3 };

	final void startAutoScroll() {
		// Posts on the indicator view's queue. Each run posts the next one 3000 ms later, so a
		// single call keeps the loop going.
		indicator.postDelayed(new BannerAutoScroll(this), 3000L);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.parent_banner, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// One view per drawable, in the same order as imageResIds.
		bannerViews = new ImageView[imageResIds.length];
		for (int i = 0; i < bannerViews.length; i++) {
			ImageView view1 = new ImageView(getActivity());
			bannerViews[i] = view1;
			bannerViews[i].setImageResource(imageResIds[i]);
		}

		viewPager = (ViewPager) view.findViewById(R.id.pager);
		viewPager.setAdapter(new BannerPagerAdapter(this));
		indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		startAutoScroll();
	}
}
