package net.talrolor.client.ui;

class RefreshReviewPopupTask implements Runnable {
  /**
   * Runs the popup animation again, with the argument true.
   */
  final ReviewPopupActivity activity;

  RefreshReviewPopupTask(ReviewPopupActivity a) {
    activity = a;
  }

  @Override
  public void run() {
    activity.animatePopup(true);
  }
}
