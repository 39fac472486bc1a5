package net.ralvito.client.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar of the main screens: a tab view per fragment, one of them selected at a time.
 */
public class TabController {
	private List<TabItem> items = new ArrayList<TabItem>();
	private OnTabSelectedListener listener;
	/**
	 * Stays -1 until the first selectTab, so the first selection always reports a change.
	 */
	private int selectedIndex = -1;

	public void addTab(TabItem item) {
		// A tab's index is the position it had when added. Tabs are only ever appended, so that
		// index stays valid.
		item.tabView.setOnClickListener(new TabClickListener(this, items.size()));
		items.add(item);
	}

	public void setOnTabSelectedListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Marks the tab's view selected and the others not, then tells the listener.
	 */
	public void selectTab(int index) {
		boolean changed = index != selectedIndex;
		selectedIndex = index;
		for (int i = 0; i < items.size(); i++) {
			items.get(i).tabView.setSelected(i == index);
		}
		TabItem item = items.get(index);
		if (listener != null) {
			listener.onTabSelected(item.fragment, index, changed, item);
		}
	}
}
