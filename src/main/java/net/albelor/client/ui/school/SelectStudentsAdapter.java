package net.albelor.client.ui.school;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralvito.client.R;
import net.ralvito.client.model.Child;
import net.ralvito.client.util.ImageUtils;

/**
 * With a class: row 0 is the class (tap to switch), row 1 a label, row 2 "all", then the students.
 * Without one: only the students. The activity's student list is read on every call, since
 * loadStudents replaces it.
 */
class SelectStudentsAdapter extends BaseAdapter {

    final SelectStudentsActivity activity;

    SelectStudentsAdapter(SelectStudentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // With a class and 5 students, 3 header rows plus 5 give 8 rows; without a class the count
        // is the students alone.
        return activity.headerCount + ImageUtils.sizeOf(activity.students);
    }

    @Override
    public Object getItem(int position) {
        // Header rows have no item, so they return null rather than an out-of-range student.
        return position < activity.headerCount ? null : getStudent(position);
    }

    Child getStudent(int position) {
        // Subtracts the header rows: with a class, row 3 is the first student.
        return activity.students.get(position - activity.headerCount);
    }

    /**
     * A student row's id is the student id, which the finish button joins into its result.
     */
    @Override
    public long getItemId(int position) {
        // Header rows use their position as id.
        return position < activity.headerCount ? position : getStudent(position).getId();
    }

    @Override
    public int getViewTypeCount() {
        // All four types are declared even without a class, so ListView keeps a separate recycle
        // pool for each.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 the class, 1 the label, 2 "all", 3 a student.
        return position < activity.headerCount ? position : 3;
    }

    /**
     * With no header rows, row 1 is a student, so the label check applies only when headers are
     * present.
     */
    @Override
    public boolean isEnabled(int position) {
        // The label row takes no clicks.
        return activity.headerCount == 0 || position != 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come only from the same type, so each branch inflates only when
        // convertView is null.
        LayoutInflater inflater = LayoutInflater.from(activity);
        int type = getItemViewType(position);
        if (type == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.select_class_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.name)).setText(activity.schoolClass.getName());
        } else if (type == 1) {
            if (convertView == null) {
                // The label and "all" rows have fixed layouts, so nothing is bound after
                // inflating.
                convertView = inflater.inflate(R.layout.select_students_section, parent, false);
            }
        } else if (type == 2) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.select_all_student_item, parent, false);
            }
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.select_student_item, parent, false);
            }
            // Every field is set on each call, since a recycled row still shows the previous
            // student.
            Child student = getStudent(position);
            ImageUtils.loadImageWithPlaceholder((ImageView) convertView.findViewById(R.id.avatar),
                    student.getAvatar(), R.drawable.default_avatar);
            ((TextView) convertView.findViewById(R.id.name)).setText(student.getName());
            ((TextView) convertView.findViewById(R.id.count)).setText(String.valueOf(student.getAchievementCount()));
        }
        return convertView;
    }
}
