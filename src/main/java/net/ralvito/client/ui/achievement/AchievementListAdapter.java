/*
 * Adapts AchievementFragment's classes and achievements into one list. The first sizeOf(classes)
 * positions are class rows with view type 0, and the remaining positions are achievement rows with
 * type 1. It reads the fragment's fields on every call, so the fragment must call
 * notifyDataSetChanged after replacing either list.
 */
package net.ralvito.client.ui.achievement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.ralvito.client.R;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.ticket.Ticket;
import net.ralvito.client.util.ImageUtils;

class AchievementListAdapter extends BaseAdapter {

    final AchievementFragment fragment;

    AchievementListAdapter(AchievementFragment fragment) {
        this.fragment = fragment;
    }

    public JsonModel getAchievement(int position) {
        // With 2 classes and 3 achievements, positions 0 and 1 return classes, and positions 2 to
        // 4 return achievements 0 to 2.
        if (getItemViewType(position) == 0) {
            return fragment.classes.get(position);
        } else {
            return fragment.achievements.get(position - ImageUtils.sizeOf(fragment.classes));
        }
    }

    @Override
    public int getCount() {
        return ImageUtils.sizeOf(fragment.achievements) + ImageUtils.sizeOf(fragment.classes);
    }

    @Override
    public Object getItem(int position) {
        return getAchievement(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types make the ListView recycle class rows only into class rows and achievement rows
        // only into achievement rows, so convertView matches the layout chosen below.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < ImageUtils.sizeOf(fragment.classes) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both layouts need an AchievementItemView at their root for this cast to hold.
        AchievementItemView view = (AchievementItemView) convertView;
        int type = getItemViewType(position);
        if (view == null) {
            if (type == 0) {
                view = (AchievementItemView) LayoutInflater.from(fragment.getActivity()).
                        inflate(R.layout.class_summary_item_ticket, parent, false);
            } else {
                view = (AchievementItemView) LayoutInflater.from(fragment.getActivity()).
                        inflate(R.layout.achievement_item_content, parent, false);
            }
        }
        JsonModel achievement = getAchievement(position);
        if (type == 0) {
            // Class rows get no click handlers here; taps on them go through the list's item click
            // listener.
            view.bindClassGroup((TeacherClass) achievement);
        } else {
            // Rebound on every call, so a recycled view acts on its current item
            view.findViewById(R.id.item_detail).setOnClickListener(new ItemDetailClickListener(this, position));
            view.setStudent(fragment.student);
            view.bind((Ticket) achievement);
            view.setOnButtonClickListener(fragment);
        }
        return view;
    }
}
