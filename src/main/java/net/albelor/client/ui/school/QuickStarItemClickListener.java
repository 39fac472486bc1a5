/*
 * Forwards a click on a quick-star grid cell, with the cell view and its tag, to the adapter's
 * activity onTemplateClick.
 */
package net.albelor.client.ui.school;

import android.view.View;

class QuickStarItemClickListener implements View.OnClickListener {

    final QuickStarAdapter adapter;

    QuickStarItemClickListener(QuickStarAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.onTemplateClick(v);
    }
}
