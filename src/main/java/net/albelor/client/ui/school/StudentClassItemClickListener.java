package net.albelor.client.ui.school;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.drariza.client.ui.wizard.WizerdActivity;
import net.ralvito.client.util.ImageUtils;

/**
 * A class row opens that class for the student; the last row starts the join-by-code wizard for
 * the student, whose result (type 4) comes back under the activity's request code.
 */
class StudentClassItemClickListener implements AdapterView.OnItemClickListener {
    final StudentClassListActivity activity;

    StudentClassItemClickListener(StudentClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below the class count are classes; the only other row is the join row the
        // adapter adds last.
        if (position < ImageUtils.sizeOf(activity.classes)) {
            Intent intent = new Intent(activity, ClassActivity.class);
            intent.putExtra("class_id", activity.classes.get(position).getId());
            // The student id goes along so the class opens for this student.
            intent.putExtra("student_id", activity.student.getId());
            activity.startActivity(intent);
        } else {
            Intent intent = WizerdActivity.createIntent(activity, 4);
            intent.putExtra("student_id", activity.student.getId());
            // The activity's own request code lets its onActivityResult tell this result apart.
            activity.startActivityForResult(intent, activity.requestCode);
        }
    }
}
