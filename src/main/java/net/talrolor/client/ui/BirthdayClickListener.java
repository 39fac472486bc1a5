package net.talrolor.client.ui;

import android.view.View;

/**
 * A tap on the birthday row opens the date picker.
 */
class BirthdayClickListener implements View.OnClickListener {
  final StudentProfileActivity activity;

  BirthdayClickListener(StudentProfileActivity a) {
    activity = a;
  }

  @Override
  public void onClick(View v) {
    // The picker belongs to StudentProfileActivity; this only forwards the tap.
    activity.showDatePicker();
  }
}
