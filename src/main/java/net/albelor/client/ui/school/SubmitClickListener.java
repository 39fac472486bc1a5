package net.albelor.client.ui.school;

import android.view.View;

/**
 * Opens the activity's template editor.
 */
class SubmitClickListener implements View.OnClickListener {

    final QuickStarActivity activity;

    SubmitClickListener(QuickStarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startEditTemplate();
    }
}
