/*
 * Forwards a list tap to the dialog's listener, if one is set, and then always dismisses the
 * dialog.
 */
package net.talrolor.client.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemClickRelay implements AdapterView.OnItemClickListener {
  final SingleChoiceDialog dialog;

  ItemClickRelay(SingleChoiceDialog d) {
    dialog = d;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (dialog.itemClickListener != null)
      dialog.itemClickListener.onItemClick(parent, view, position, id);
    dialog.dismiss();
  }
}
