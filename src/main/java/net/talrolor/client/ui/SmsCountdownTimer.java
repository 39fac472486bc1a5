/*
 * Counts down the wait for the SMS code. It updates the activity's countdown text on each tick and
 * re-enables resend when the time runs out.
 */
package net.talrolor.client.ui;

import android.os.CountDownTimer;

class SmsCountdownTimer extends CountDownTimer {
  final SmsVerifyActivity activity;

  public SmsCountdownTimer(SmsVerifyActivity a, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    activity = a;
  }

  @Override
  public void onFinish() {
    activity.enableResend();
  }

  @Override
  public void onTick(long millisUntilFinished) {
    // Whole seconds, rounded down: 59999 ms shows as 59.
    long sec = millisUntilFinished / 1000;
    activity.countdownView.setText(String.format("您将在 %d 秒内收到验证码", sec));
  }
}
