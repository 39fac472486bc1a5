/*
 * Opens the achievement detail screen when a bound view is clicked. It passes the adapter's
 * student id and the achievement's class id and id as intent extras. The adapter's activity both
 * builds and starts the intent.
 */
package net.talrolor.client.ui;

import android.content.Intent;
import android.view.View;

import net.ralvito.client.ui.achievement.AchievementDetailActivity;
import net.ralvito.client.model.Achievement;

class AchievementClickListener implements View.OnClickListener {

    final Achievement achievement;
    final AchievementAdapter host;

    AchievementClickListener(AchievementAdapter host, Achievement achievement) {
        this.host = host;
        this.achievement = achievement;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.activity, AchievementDetailActivity.class);
        intent.putExtra("student_id", host.studentId);
        intent.putExtra("class_id", achievement.getClassId());
        intent.putExtra("achievement", achievement.getId());
        host.activity.startActivity(intent);
    }

}
