/*
 * Click listener that ignores which view was clicked and calls startEditTemplate on the
 * QuickStarActivity it was built with.
 */
package net.albelor.client.ui.school;

import android.view.View;

/**
 * Opens the activity's template editor.
 */
class OpenTemplateEditorClickListener implements View.OnClickListener {

    final QuickStarActivity activity;

    OpenTemplateEditorClickListener(QuickStarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startEditTemplate();
    }
}
