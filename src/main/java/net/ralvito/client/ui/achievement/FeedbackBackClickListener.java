/*
 * Click listener that makes a view in FeedbackActivity act like the back key by calling the
 * activity's onBackPressed.
 */
package net.ralvito.client.ui.achievement;

import android.view.View;

class FeedbackBackClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackBackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
