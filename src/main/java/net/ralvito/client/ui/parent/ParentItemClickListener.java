/*
 * Opens the wizard from the parent main screen. Position 0 starts it with argument 2 and request
 * code 1; any other position uses argument 3 and request code 0, so the activity's result handling
 * can tell the two apart.
 */
package net.ralvito.client.ui.parent;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.drariza.client.ui.wizard.WizerdActivity;

class ParentItemClickListener implements AdapterView.OnItemClickListener {
	final ParentMainActivity activity;

	ParentItemClickListener(ParentMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {
			Intent intent = WizerdActivity.createIntent(activity, 2);
			activity.startActivityForResult(intent, 1);
		} else {
			Intent intent = WizerdActivity.createIntent(activity, 3);
			activity.startActivityForResult(intent, 0);
		}
	}
}
