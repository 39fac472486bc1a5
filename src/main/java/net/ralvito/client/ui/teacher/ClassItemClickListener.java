/*
 * Opens a screen for a tapped row of ClassFragment's list, using the same split as
 * ClassListAdapter: positions below the ticket count open the class screen, and later ones open
 * the achievement screen of one student.
 */
package net.ralvito.client.ui.teacher;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import net.ralvito.client.ui.achievement.ClassAchievementActivity;
import net.albelor.client.ui.school.ClassActivity;

class ClassItemClickListener implements AdapterView.OnItemClickListener {
    final ClassFragment fragment;
    
    ClassItemClickListener(ClassFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
        if (position < fragment.tickets.size()) {
            Intent intent = new Intent(fragment.getActivity(), ClassActivity.class);
            intent.putExtra("class_id", fragment.classId);
            fragment.startActivity(intent);
        } else {
            FragmentActivity activity = fragment.getActivity();
            Intent intent = new Intent(activity, ClassAchievementActivity.class);
            intent.putExtra("class_id", fragment.classId);
            // The student index is the position minus the ticket count; with one ticket and three
            // students, position 2 selects students.get(1).
            intent.putExtra("student_id", fragment.students.get(position - fragment.tickets.size()).getId());
            fragment.startActivity(intent);
        }
    }
}
