package net.talrolor.client.ui;

import android.view.View;

/**
 * Any tap opens the date picker.
 */
class ProfileActionClickListener implements View.OnClickListener {
  final StudentProfileActivity activity;

  ProfileActionClickListener(StudentProfileActivity a) {
    activity = a;
  }

  @Override
  public void onClick(View v) {
    activity.showDatePicker();
  }
}
