/*
 * Leaves the splash screen by starting the intent from createLaunchIntent and finishing the
 * splash, so Back cannot return to it.
 */
package net.talrolor.client.ui;

import android.content.Intent;

class NavigateSplashTask implements Runnable {
  final SplashActivity activity;

  NavigateSplashTask(SplashActivity a) {
    activity = a;
  }

  @Override
  public void run() {
    Intent intent = SplashActivity.createLaunchIntent(activity);
    activity.startActivity(intent);
    activity.finish();
  }
}
