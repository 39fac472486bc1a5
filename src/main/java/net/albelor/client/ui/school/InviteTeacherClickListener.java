/*
 * Starts the invite screen, passing the list activity's classId as "class_id" so the invitation is
 * for the class this list shows.
 */
package net.albelor.client.ui.school;

import android.content.Intent;
import android.view.View;

import net.talrolor.client.ui.InviteTeacherActivity;

/**
 * Opens the invite screen for this class.
 */
class InviteTeacherClickListener implements View.OnClickListener {

    final TeacherListActivity activity;

    InviteTeacherClickListener(TeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, InviteTeacherActivity.class);
        intent.putExtra("class_id", activity.classId);
        activity.startActivity(intent);
    }
}
