/*
 * Starts QuickStarInputActivity for ClassAchievementActivity's student and class, and expects a
 * result back.
 */
package net.ralvito.client.ui.achievement;

import android.content.Intent;
import android.view.View;

import net.albelor.client.ui.school.QuickStarInputActivity;

class QuickInputClickListener implements View.OnClickListener {

    final ClassAchievementActivity activity;

    QuickInputClickListener(ClassAchievementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, QuickStarInputActivity.class);
        intent.putExtra("student_id", activity.student.getId());
        intent.putExtra("class_id", activity.classInfo.getId());
        // Request code 101 is also used by QuickInputLongClickListener, so the result handler
        // cannot tell the two launches apart by code alone.
        activity.startActivityForResult(intent, 101);
    }
}
