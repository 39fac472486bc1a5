/*
 * Closes the review popup; passing 0 and 0 after finish turns off the exit animation.
 */
package net.talrolor.client.ui;

class FinishReviewPopupTask implements Runnable {
  final ReviewPopupActivity activity;

  FinishReviewPopupTask(ReviewPopupActivity a) {
    activity = a;
  }

  @Override
  public void run() {
    activity.finish();
    activity.overridePendingTransition(0, 0);
  }
}
