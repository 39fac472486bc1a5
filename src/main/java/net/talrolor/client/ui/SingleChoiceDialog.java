/*
 * Cancelable dialog holding a white ListView of strings. A tap goes through ItemClickRelay to the
 * optional listener and then closes the dialog.
 */
package net.talrolor.client.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.ralvito.client.R;

public class SingleChoiceDialog extends Dialog {
  private ListView listView;
  AdapterView.OnItemClickListener itemClickListener;

  public SingleChoiceDialog(Context context, String[] itemNames) {
    super(context, R.style.dialogWindowAnimations);

    setCancelable(true);
    // Tapping outside the list also dismisses the dialog, without calling the listener.
    setCanceledOnTouchOutside(true);

    listView = new ListView(context);
    listView.setBackgroundColor(Color.WHITE);
    listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_single_line_centered, itemNames));
    listView.setOnItemClickListener(new ItemClickRelay(this));
    setContentView(listView);
  }

  /**
   * Returns this for chaining. The relay reads the field at tap time, so the listener may be set
   * after construction.
   */
  public SingleChoiceDialog setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    itemClickListener = listener;
    return this;
  }
}
