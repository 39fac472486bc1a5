/*
 * Moves the banner pager one page forward, wrapping from page 2 back to 0, and reschedules itself
 * through startAutoScroll.
 */
package net.ralvito.client.ui.parent;

class BannerAutoScroll implements Runnable {
	final BannerFragment fragment;

	BannerAutoScroll(BannerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.currentPage++;
		if (fragment.currentPage > 2)
			fragment.currentPage = 0;
		fragment.viewPager.setCurrentItem(fragment.currentPage);
		fragment.startAutoScroll();
	}
}
