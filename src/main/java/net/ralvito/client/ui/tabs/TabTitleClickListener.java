/*
 * On tap, moves the fragment's pager to the position this title was built for. That position is
 * fixed, but showTitles creates new listeners every time it rebuilds the strip.
 */
package net.ralvito.client.ui.tabs;

import android.view.View;

/**
 * Shows the page of the tapped title.
 */
class TabTitleClickListener implements View.OnClickListener {
    final TabFragment fragment;
    final int position;

    TabTitleClickListener(TabFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        fragment.pager.setCurrentItem(position);
    }
}
