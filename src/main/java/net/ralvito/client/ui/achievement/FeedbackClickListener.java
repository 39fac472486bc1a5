/*
 * Opens FeedbackActivity for the detail screen's achievement, passing the student id, achievement
 * id and local flag, with request code 100 so the result comes back to AchievementDetailActivity.
 */
package net.ralvito.client.ui.achievement;

import android.content.Intent;
import android.view.View;

class FeedbackClickListener implements View.OnClickListener {

    final AchievementDetailActivity activity;

    FeedbackClickListener(AchievementDetailActivity parent) {
        activity = parent;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), FeedbackActivity.class);
        intent.putExtra("student_id", activity.studentId);
        intent.putExtra("achievement", activity.achievementId);
        intent.putExtra("is_local", activity.achievementModel.isLocal());
        activity.startActivityForResult(intent, 100);
    }
}
