/*
 * Forwards the OK tap, with its view, to ReviewPopupActivity.onOkClicked.
 */
package net.talrolor.client.ui;

import android.view.View;

class ReviewOkClickListener implements View.OnClickListener {
  final ReviewPopupActivity activity;

  ReviewOkClickListener(ReviewPopupActivity a) {
    activity = a;
  }

  @Override
  public void onClick(View view) {
    activity.onOkClicked(view);
  }
}
