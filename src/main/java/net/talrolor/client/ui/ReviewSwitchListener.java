/*
 * Saves the switch state under the same review preference that ProfileFragment reads, then cancels
 * or schedules the review alarm to match.
 */
package net.talrolor.client.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import net.ralvito.client.AlarmService;

class ReviewSwitchListener implements CompoundButton.OnCheckedChangeListener {
  final ProfileFragment fragment;

  ReviewSwitchListener(ProfileFragment f) {
    fragment = f;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    SharedPreferences sp = fragment.getActivity().getSharedPreferences("review", Context.MODE_PRIVATE);
    // commit writes synchronously, so the value is stored before the alarm is changed.
    sp.edit().putBoolean("review", isChecked).commit();

    if (!isChecked) {
      AlarmService.cancelReviewAlarm(fragment.getActivity());
    }
    else {
      AlarmService.scheduleReviewAlarm(fragment.getActivity());
    }
  }
}
