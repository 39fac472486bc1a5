/*
 * Opens AchievementDetailActivity for a tapped achievement in ClassAchievementActivity's list,
 * passing the student id, the activity's class id and the achievement id.
 */
package net.ralvito.client.ui.achievement;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.ralvito.client.model.Achievement;

class ClassItemClickListener implements AdapterView.OnItemClickListener {

    final ClassAchievementActivity activity;

    ClassItemClickListener(ClassAchievementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= activity.listView.getHeaderViewsCount()) {
            Intent intent = new Intent(activity, AchievementDetailActivity.class);
            intent.putExtra("student_id", activity.student.getId());
            intent.putExtra("class_id", activity.classInfo.getId());
            // Header rows are skipped above, so subtracting the header count gives the index into
            // achievements; with one header, position 1 maps to achievements[0].
            Achievement achievement = activity.achievements.get(position - activity.listView.getHeaderViewsCount());
            intent.putExtra("achievement", achievement.getId());
            activity.startActivity(intent);
        }
    }
}
