/*
 * List adapter over SelectClassActivity's classes that shows each class name in an
 * item_edit_targets row. It reads the activity's list on every call instead of copying it, so rows
 * reflect the list as it is at the moment the ListView asks.
 */
package net.talrolor.client.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.ralvito.client.R;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.util.ImageUtils;

class SelectClassAdapter extends BaseAdapter {
  final SelectClassActivity activity;

  SelectClassAdapter(SelectClassActivity a) {
    activity = a;
  }

  @Override
  public int getCount() {
    return ImageUtils.sizeOf(activity.classes);
  }

  @Override
  public Object getItem(int position) {
    return getClassAt(position);
  }

  public JsonModel getClassAt(int position) {
    return activity.classes.get(position);
  }

  @Override
  public long getItemId(int position) {
    TeacherClass item = activity.classes.get(position);
    return item.getId();
  }

  @Override
  public boolean hasStableIds() {
    // Ids are class ids, so each id stays tied to the same class even when positions shift.
    return true;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return bindView(position, convertView, parent);
  }

  private View bindView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(activity).inflate(R.layout.item_edit_targets, parent, false);
    }

    // getClassAt is typed as JsonModel, so this cast restores the TeacherClass that the list
    // holds.
    TeacherClass classItem = (TeacherClass) getClassAt(position);
    TextView itemName = (TextView) convertView.findViewById(R.id.name);
    itemName.setText(classItem.getName());
    return convertView;
  }
}
