/*
 * Supplies list rows for ClassAchievementActivity by reading the activity's achievements list on
 * every call, so the activity must call notifyDataSetChanged after it replaces that list. Each row
 * is an AchievementItemView, either recycled or inflated from class_achievement_item, bound to the
 * achievement at that position as a Ticket, with the activity as its button click listener.
 */
package net.ralvito.client.ui.achievement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.ralvito.client.R;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.ticket.Ticket;
import net.ralvito.client.util.ImageUtils;

class AchievementClassAdapter extends BaseAdapter {

    final ClassAchievementActivity activity;

    AchievementClassAdapter(ClassAchievementActivity activity) {
        this.activity = activity;
    }

    public JsonModel getAchievement(int position) {
        return activity.achievements.get(position);
    }

    @Override
    public int getCount() {
        return ImageUtils.sizeOf(activity.achievements);
    }

    @Override
    public Object getItem(int position) {
        return getAchievement(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AchievementItemView view = (AchievementItemView) convertView;
        if (view == null) {
            view = (AchievementItemView) LayoutInflater.from(activity).
                    inflate(R.layout.class_achievement_item, parent, false);
        }
        view.bind((Ticket) getAchievement(position));
        view.setOnButtonClickListener(activity);
        return view;
    }
}
