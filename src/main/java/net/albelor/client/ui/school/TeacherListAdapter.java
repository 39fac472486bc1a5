/*
 * Binds one class_member_item row per teacher model, showing its "name", "title" and "avatar"
 * string fields. When the avatar does not load, the default avatar is shown. Inflation uses the
 * context passed in, while the activity is used only to read members.
 */
package net.albelor.client.ui.school;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralvito.client.R;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.util.ImageUtils;

/**
 * One row per teacher of the class. It reads activity.members on every call, because
 * onTeachersChanged puts a new list there.
 */
class TeacherListAdapter extends BaseAdapter {

    final TeacherListActivity activity;
    private final Context context;

    TeacherListAdapter(TeacherListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return activity.members.size();
    }

    @Override
    public JsonModel getItem(int position) {
        return activity.members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across a new member list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound in full, so no old teacher's text or image stays on it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.class_member_item, parent, false);
        }
        JsonModel teacher = getItem(position);
        ((TextView) convertView.findViewById(R.id.member_name)).setText(teacher.getString("name"));
        ((TextView) convertView.findViewById(R.id.member_title)).setText(teacher.getString("title"));
        ImageUtils.loadImageWithPlaceholder((ImageView) convertView.findViewById(R.id.member_avatar),
                teacher.getString("avatar"), R.drawable.default_avatar);
        return convertView;
    }
}
