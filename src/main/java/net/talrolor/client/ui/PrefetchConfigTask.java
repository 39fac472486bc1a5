/*
 * Runs ServerAddress.resolveHost on a background thread, which keeps that lookup off the main
 * thread.
 */
package net.talrolor.client.ui;

import android.os.AsyncTask;

import net.ralvito.client.network.ServerAddress;

class PrefetchConfigTask extends AsyncTask<Void, Void, Void> {
  final SplashActivity activity;

  PrefetchConfigTask(SplashActivity a) {
    activity = a;
  }

  @Override
  protected Void doInBackground(Void... arg0) {
    ServerAddress.getInstance().resolveHost();
    return null;
  }
}
