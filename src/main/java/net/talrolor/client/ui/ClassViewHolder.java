/*
 * Row holder for ClassPickerDialog whose whole row is a CheckedTextView. A tap toggles that row's
 * flag in the dialog and asks the adapter to redraw only that row.
 */
package net.talrolor.client.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;

class ClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
  final ClassPickerDialog dialog;
  CheckedTextView checkedLabel;

  public ClassViewHolder(ClassPickerDialog d, View itemView) {
    super(itemView);
    dialog = d;
    itemView.setOnClickListener(this);
    checkedLabel = (CheckedTextView) itemView;
  }

  @Override
  public void onClick(View view) {
    int pos = getAdapterPosition();
    dialog.checked[pos] = !dialog.checked[pos];
    dialog.adapter.notifyItemChanged(pos);
  }
}
