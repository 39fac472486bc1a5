package net.talrolor.client.ui;

/**
 * Slides the review popup in, once it has been laid out.
 */
class ShowReviewPopupTask implements Runnable {
  final ReviewPopupActivity activity;

  /**
   * Keeps the activity whose popup run() slides in; run() itself does nothing else.
   */
  ShowReviewPopupTask(ReviewPopupActivity a) {
    activity = a;
  }

  @Override
  public void run() {
    // true selects the sliding-in direction, the one the class comment describes.
    activity.animatePopup(true);
  }
}
