/*
 * Handles the response to the login SMS-code request. It hides loading and stops if ErrorToaster
 * reports an error. Otherwise it opens SmsVerifyActivity with the server's transaction_id and the
 * mobile number, the two extras that activity reads in onCreate.
 */
package net.talrolor.client.ui;

import android.content.Intent;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

class SmsCodeCallback implements ApiCallback {
	final LoginActivity activity;
	final String mobile;

	SmsCodeCallback(LoginActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	public void onResponse(ApiRequest request, ApiException exception, JsonModel jsonModel) {
		activity.hideLoading();
		if (ErrorToaster.showRequestError(activity, exception))
			return;
		String transactionId = jsonModel.getString("transaction_id");
		Intent intent = new Intent(activity, SmsVerifyActivity.class);
		intent.putExtra("transaction_id", transactionId);
		intent.putExtra("mobile", this.mobile);

		// The login activity is not finished, so leaving the verify screen returns to it.
		activity.startActivity(intent);
	}
}
