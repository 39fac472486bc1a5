/*
 * Launches CustomGalleryActivity with a custom pick action, targeted explicitly by class so the
 * action string does not choose the activity. It is started for a result from the
 * CreateTeacherActivity, so the pick comes back to that activity under request code 200.
 */
package net.albelor.client.ui.school;

import android.content.Intent;
import android.view.View;

import net.ralvito.client.pick.CustomGalleryActivity;

class PickImageClickListener implements View.OnClickListener {

    final CreateTeacherActivity activity;

    PickImageClickListener(CreateTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("luminous.ACTION_PICK");
        intent.setClass(v.getContext(), CustomGalleryActivity.class);
        activity.startActivityForResult(intent, 200);
    }
}
