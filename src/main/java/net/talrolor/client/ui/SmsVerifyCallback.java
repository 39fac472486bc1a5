/*
 * Handles the SMS verification reply. When ErrorToaster reports an error, a non-empty exception
 * message is also shown in the resend area. On success, the returned JSON becomes the current
 * user's data and the app's launch flow starts again.
 */
package net.talrolor.client.ui;

import android.content.Intent;
import android.text.TextUtils;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

class SmsVerifyCallback implements ApiCallback {
  final SmsVerifyActivity activity;

  SmsVerifyCallback(SmsVerifyActivity a) {
    activity = a;
  }

  @Override
  public void onResponse(ApiRequest req, ApiException e, JsonModel data) {
    activity.hideLoading();
    if (ErrorToaster.showRequestError(activity, e)) {
      String msg = e.getMessage();
      if (!TextUtils.isEmpty(msg)) {
        activity.showResendMessage(msg);
      }
      return;
    }

    User.getCurrent().setJson(data.getJson());

    Intent intent = SplashActivity.createLaunchIntent(activity);
    // These flags clear all existing activities, so Back cannot lead to the verification screens.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    activity.startActivity(intent);
    activity.finish();
  }
}
