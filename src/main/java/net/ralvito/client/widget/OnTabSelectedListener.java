package net.ralvito.client.widget;

import android.support.v4.app.Fragment;

/**
 * Told each time a tab is selected. changed is false only when the tab already selected is
 * selected again; the first selection is a change.
 */
public interface OnTabSelectedListener {
	/**
	 * fragment is item.fragment, and index is the tab's position in its controller.
	 */
	void onTabSelected(Fragment fragment, int index, boolean changed, TabItem item);
}
