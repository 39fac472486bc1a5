/*
 * Keeps a TabFragment's title strip in step with its pager. Each time a page becomes selected,
 * whether by swipe or by setCurrentItem, the title at that position is marked; scroll progress and
 * scroll state are ignored.
 */
package net.ralvito.client.ui.tabs;

import android.support.v4.view.ViewPager;

/**
 * Marks the title of the page that is shown.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final TabFragment fragment;

    TabPageChangeListener(TabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.markTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
