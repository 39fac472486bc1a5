/*
 * Feeds the student's class list. Each entry of activity.classes binds a ClassItemView, and one
 * extra plain text row at the end offers joining a class. The list is read again on every call, so
 * rows follow whatever list the activity holds now. With no classes, only the join row shows.
 */
package net.albelor.client.ui.school;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.ralvito.client.R;
import net.ralvito.client.util.ImageUtils;

/**
 * One ClassItemView row per class of the student, then a last row that joins a class by code.
 */
class StudentClassListAdapter extends BaseAdapter {
    final StudentClassListActivity activity;

    StudentClassListAdapter(StudentClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The +1 is the join row. For example, two classes give three rows: positions 0 and 1 are
        // classes and position 2 is the join row.
        return ImageUtils.sizeOf(activity.classes) + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < ImageUtils.sizeOf(activity.classes) ? activity.classes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < ImageUtils.sizeOf(activity.classes) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            if (convertView == null) {
                // The text is set only on inflation, because a recycled view of type 1 was built
                // here and already carries it.
                convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
                ((TextView) convertView).setText(R.string.join_class);
            }
            return convertView;
        }
        // Two view types keep the join row's plain TextView apart from class rows, so a recycled
        // view passed here was inflated as a ClassItemView.
        ClassItemView view = (ClassItemView) convertView;
        if (view == null) {
            view = (ClassItemView) LayoutInflater.from(activity).inflate(R.layout.class_item_view, parent, false);
        }
        view.bind(activity.classes.get(position));
        return view;
    }
}
