/*
 * Click listener that closes the AchievementReviewActivity it was built with, whichever view it is
 * attached to.
 */
package net.talrolor.client.ui;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final AchievementReviewActivity activity;

    FinishOnClickListener(AchievementReviewActivity achievementReviewActivity) {
        this.activity = achievementReviewActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
