/*
 * Single-choice row handler for SelectStudentsActivity when no class is given. A tap ends the
 * picker at once, returning the checked child's id as "result" with RESULT_OK.
 */
package net.albelor.client.ui.school;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SelectItemClickListener implements AdapterView.OnItemClickListener {
    final SelectStudentsActivity activity;

    SelectItemClickListener(SelectStudentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // In single-choice mode ListView updates the checked position before calling this
        // listener, so it is the tapped row.
        int checkedPosition = activity.listView.getCheckedItemPosition();
        intent.putExtra("result", activity.adapter.getStudent(checkedPosition).getId());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
