/*
 * RecyclerView adapter for ClassPickerDialog that reads the dialog's classes list and its parallel
 * checked array directly, keeping no copy of either.
 */
package net.talrolor.client.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.ralvito.client.R;
import net.ralvito.client.model.TeacherClass;

class ClassListAdapter extends RecyclerView.Adapter<ClassViewHolder> {
  final ClassPickerDialog dialog;

  ClassListAdapter(ClassPickerDialog d) {
    dialog = d;
  }
  
  @Override
  public int getItemCount() {
    return dialog.classes.size();
  }

  @Override
  public ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(dialog.context);
    View v = inflater.inflate(R.layout.item_class_picker, parent, false);
    // Each holder gets the dialog so that its click can flip the matching checked entry.
    return new ClassViewHolder(dialog, v);
  }

  @Override
  public void onBindViewHolder(ClassViewHolder holder, int position) {
    TeacherClass c = dialog.classes.get(position);
    holder.checkedLabel.setText(c.getName());
    // The checked state is rebound from the array on every bind, so a recycled row never keeps
    // another row's tick.
    holder.checkedLabel.setChecked(dialog.checked[position]);
  }


}
