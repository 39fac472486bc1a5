package net.ralvito.client.widget;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * One tab of a TabController: the view the user taps and the fragment it shows.
 */
public class TabItem {
	/**
	 * Its click listener is set by TabController.addTab.
	 */
	final View tabView;
	final Fragment fragment;

	public TabItem(View tabView, Fragment fragment) {
		this.tabView = tabView;
		this.fragment = fragment;
	}
}
