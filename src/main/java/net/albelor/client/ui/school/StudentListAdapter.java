/*
 * Sectioned list adapter for a teacher's class. Position 0 is a header from the fragment. After
 * it, each entry of studentsBySection adds a title row (a String, view type 0) followed by its
 * students (Child, view type 1). getItem walks the map's entries, while the SectionIndexer methods
 * walk sectionKeys, so the two agree only if sectionKeys holds the map's keys in the same order.
 * getCount assumes fragment.students holds as many students as all section lists together.
 */
package net.albelor.client.ui.school;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import net.ralvito.client.R;
import net.ralvito.client.model.Child;
import net.ralvito.client.util.ImageUtils;

import java.util.List;
import java.util.Map;

class StudentListAdapter extends BaseAdapter implements SectionIndexer {

    final TeacherClassFragment fragment;

    StudentListAdapter(TeacherClassFragment fragment) {
        this.fragment = fragment;
    }

    private View getStudentView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.school_teacher_class_student_item, parent, false);
        }
        Child student = (Child) getItem(position);
        ImageView avatarView = (ImageView) convertView.findViewById(R.id.avatar);
        TextView nameView = (TextView) convertView.findViewById(R.id.name);
        TextView achievementView = (TextView) convertView.findViewById(R.id.achievement);
        TextView countView = (TextView) convertView.findViewById(R.id.count);
        // A new listener is attached on every bind so a recycled row's count view opens the
        // student now shown, not an earlier one.
        countView.setOnClickListener(new StudentClickListener(this, student));
        ImageUtils.loadImage(avatarView, student.getAvatar());
        nameView.setText(student.getName());
        String achievementTitle = student.getLastAchievementTitle();
        // A student with a null or empty last achievement title shows a fixed placeholder text
        // instead.
        achievementView.setText(TextUtils.isEmpty(achievementTitle) ? "等待老师发的成就！" : achievementTitle);
        // Appending "" turns the count into a String; passing the int directly would call
        // setText(int), which treats it as a string resource id.
        countView.setText(student.getAchievementCount() + "");
        return convertView;
    }

    private View getTextView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(fragment.getActivity())
                    .inflate(R.layout.school_teacher_class_header, parent, false);
        }
        textView.setText((String) getItem(position));
        return textView;
    }

    @Override
    public int getCount() {
        // One row per student, one title row per section and one header; sections A=[a1,a2] and
        // B=[b1] give 3 + 2 + 1 = 6.
        return ImageUtils.sizeOf(fragment.students) + fragment.studentsBySection.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Negative positions and the header position have no item.
        if (position < 1) {
            return null;
        }
        // Position 0 is the list header
        --position;

        // Trace for getItem(5) with A=[a1,a2], B=[b1]: the index becomes 4; A gives neither 0 nor
        // at most 2, so it drops by 3 to 1; in B, 1 is at most 1, so it returns b1.
        for (Map.Entry<String, List<Child>> entry : fragment.studentsBySection.entrySet()) {
            if (position == 0) {
                return entry.getKey();
            }
            List<Child> children = entry.getValue();
            if (position <= children.size()) {
                return children.get(position - 1);
            }
            // Skips this section's title row and all its students.
            position -= children.size() + 1;
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // 2 marks the header, 1 a student and 0 a section title.
        return (position == 0) ? 2 : ((getItem(position) instanceof Child) ? 1 : 0);
    }

    @Override
    public int getPositionForSection(int section) {
        int position = 0;
        // Null keys or an out-of-range section yield position 0. Otherwise it starts past the
        // header and adds one title row plus the students for each earlier section; for section 1
        // with A=[a1,a2] that is 1 + 3 = 4, the "B" title.
        if (fragment.sectionKeys != null && section < fragment.sectionKeys.length) {
            position = 1;
            for (int i = 0; i < section; ++i) {
                position += 1 + ImageUtils.sizeOf(fragment.studentsBySection.get(fragment.sectionKeys[i]));
            }
        }
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        if (position != 0) {
            --position;
            // Same walk as getItem: a title row or any student in section i maps to i, so position
            // 5 above maps to 1; positions past the end fall back to 0.
            for (int i = 0; i < fragment.sectionKeys.length; ++i) {
                if (position == 0) {
                    return i;
                }
                int count = ImageUtils.sizeOf(fragment.studentsBySection.get(fragment.sectionKeys[i]));
                if (position <= count) {
                    return i;
                }
                position -= 1 + count;
            }
        }
        return section;
    }

    @Override
    public Object[] getSections() {
        return fragment.sectionKeys;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if (viewType == 2) {
            // The header view comes from the fragment on each call and convertView is not reused
            // for it.
            return fragment.inflateHeaderView();
        } else {
            return (viewType == 0) ? getTextView(position, convertView, parent)
                    : getStudentView(position, convertView, parent);
        }
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }
}
