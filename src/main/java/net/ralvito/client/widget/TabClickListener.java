package net.ralvito.client.widget;

import android.view.View;

/**
 * Selects its tab when the tab view is tapped; a tap on the tab already shown does nothing.
 */
class TabClickListener implements View.OnClickListener {
	final TabController controller;
	final int index;

	TabClickListener(TabController controller, int index) {
		this.controller = controller;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// Tapping the current tab sends nothing, so a tap never gives listeners changed=false.
		if (index != controller.getSelectedIndex()) {
			controller.selectTab(index);
		}
	}
}
