/*
 * Handles taps in the select-students list. Row 0 opens class selection for the current class with
 * request code 203. Row 2 acts as select-all for rows 3 and up. Unchecking any other row clears
 * row 2.
 */
package net.albelor.client.ui.school;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.talrolor.client.ui.SelectClassActivity;

class SelectStudentsItemClickListener implements AdapterView.OnItemClickListener {

    final SelectStudentsActivity activity;

    SelectStudentsItemClickListener(SelectStudentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // ListView updates the row's checked state before calling this listener, so this is the
        // state after the tap.
        boolean checked = activity.listView.isItemChecked(position);
        if (position == 0) {
            Intent intent = new Intent(activity, SelectClassActivity.class);
            intent.putExtra("class_id", activity.schoolClass.getId());
            activity.startActivityForResult(intent, 203);
        } else if (position == 2) {
            // Copies row 2's new state to every student row, from row 3 to the adapter's last
            // position.
            for (int i = 3; i < activity.adapter.getCount(); ++i) {
                activity.listView.setItemChecked(i, checked);
            }
        } else if (!checked) {
            activity.listView.setItemChecked(2, false);
        }
    }
}
