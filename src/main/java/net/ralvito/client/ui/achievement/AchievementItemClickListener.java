/*
 * Opens a screen for a tapped row of AchievementFragment's list. Class rows open ClassActivity and
 * achievement rows open AchievementDetailActivity, and both get the student id and a class id as
 * extras.
 */
package net.ralvito.client.ui.achievement;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.ralvito.client.model.Achievement;
import net.ralvito.client.util.ImageUtils;
import net.albelor.client.ui.school.ClassActivity;

class AchievementItemClickListener implements AdapterView.OnItemClickListener {

    final AchievementFragment fragment;

    AchievementItemClickListener(AchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the header row are ignored.
        if (position >= fragment.listView.getHeaderViewsCount()) {
            // Turns a list position into an adapter index; with one header, position 3 becomes
            // index 2.
            int current = position - fragment.listView.getHeaderViewsCount();
            if (fragment.adapter.getItemViewType(current) == 0) {
                Intent intent = new Intent(fragment.getActivity(), ClassActivity.class);
                intent.putExtra("student_id", fragment.student.getId());
                intent.putExtra("class_id", fragment.classes.get(current).getId());
                fragment.startActivity(intent);
            } else {
                Intent intent = new Intent(fragment.getActivity(), AchievementDetailActivity.class);
                intent.putExtra("student_id", fragment.student.getId());
                // Achievements follow the classes in the adapter, so with 2 classes, index 4 maps
                // to achievements[2].
                Achievement item = fragment.achievements.get(current - ImageUtils.sizeOf(fragment.classes));
                intent.putExtra("class_id", item.getClassId());
                intent.putExtra("achievement", item.getId());
                fragment.startActivity(intent);
            }
        }
    }
}
