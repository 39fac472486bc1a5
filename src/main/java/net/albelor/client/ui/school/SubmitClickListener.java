package net.albelor.client.ui.school;

import android.view.View;

/**
 * Forwards the click to the activity's submit.
 */
class SubmitClickListener implements View.OnClickListener {

    final QuickStarActivity activity;

    SubmitClickListener(QuickStarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
