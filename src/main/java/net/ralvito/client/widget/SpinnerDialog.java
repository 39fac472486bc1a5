/*
 * Shows string options in a single-choice list with the current index checked, under an optional
 * title, and closes on any row tap or on a touch outside. Tapping an option passes the whole array
 * and the index to the SelectionHost. When canCreateNew is set, a footer row after the options
 * calls the create-new listener instead. The matching listener has to be set before its row can be
 * tapped, because neither is null-checked.
 */
package net.ralvito.client.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.ralvito.client.R;

/**
 * MySpinner 的选择对话框：列出可选项并勾选当前项，点选后交给 SelectionHost 并关闭；
 * canCreateNew 时末尾多一行“新建”，点击执行 createNewListener。
 */
public class SpinnerDialog extends Dialog implements AdapterView.OnItemClickListener {
	private final String[] items;
	private SelectionHost selectionHost;
	private View.OnClickListener createNewListener;

	public SpinnerDialog(Context context, String title, String[] items, int selectedIndex, boolean canCreateNew,
			String createNewTitle) {
		super(context);
		this.items = items;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.spinner_popup_dialog);

		TextView titleView = (TextView) findViewById(R.id.spinner_title);
		// A null or empty title hides the title view, so no blank line is left above the list.
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}

		ListView listView = (ListView) findViewById(R.id.spinner_list);
		if (canCreateNew) {
			// The footer is added before setAdapter, which older Android versions require for list
			// footers.
			TextView newRow = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, listView, false);
			newRow.setText(createNewTitle);
			listView.addFooterView(newRow);
		}
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.spinner_list_item, items));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setItemChecked(selectedIndex, true);
		listView.setOnItemClickListener(this);
	}

	public void setSelectionHost(SelectionHost selectionHost) {
		this.selectionHost = selectionHost;
	}

	public void setCreateNewListener(View.OnClickListener createNewListener) {
		this.createNewListener = createNewListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows past the items are the "new" row.
		if (position < items.length) {
			// With 3 options plus the footer, positions 0 to 2 go to the host and position 3 goes
			// to the create-new listener.
			selectionHost.onOptionSelected(items, position);
		} else {
			createNewListener.onClick(view);
		}
		// The dialog is dismissed after either listener has run, so it closes even if the listener
		// opens another screen.
		dismiss();
	}
}
