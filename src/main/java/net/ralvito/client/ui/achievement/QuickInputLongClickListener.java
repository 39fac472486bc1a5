/*
 * Long-press version of QuickInputClickListener: it starts QuickStarInputActivity with the same
 * extras and request code, but sets the intent action to camera.
 */
package net.ralvito.client.ui.achievement;

import android.content.Intent;
import android.view.View;

import net.albelor.client.ui.school.QuickStarInputActivity;

class QuickInputLongClickListener implements View.OnLongClickListener {

    final ClassAchievementActivity activity;

    QuickInputLongClickListener(ClassAchievementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        Intent intent = new Intent(activity, QuickStarInputActivity.class);
        intent.setAction("camera");
        intent.putExtra("student_id", activity.student.getId());
        intent.putExtra("class_id", activity.classInfo.getId());
        activity.startActivityForResult(intent, 101);
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
