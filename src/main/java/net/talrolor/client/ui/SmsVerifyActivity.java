/*
 * Second login step: shows the formatted mobile number, runs a 60-second countdown and posts the
 * typed code to loginSms with the mobile and transaction id received from the previous screen. The
 * countdown label has three states. startCountdown makes it an unclickable waiting label.
 * enableResend underlines it and routes its clicks here. showResendMessage stops the timer and
 * shows a message in red. The timer is created in onCreate, and onDestroy and showResendMessage
 * cancel it, so both depend on startCountdown having run.
 */
package net.talrolor.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import net.ralvito.client.R;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.TextViewUtils;
import net.ralvito.client.util.ViewUtils;

public class SmsVerifyActivity extends BaseActivity implements View.OnClickListener {
    private EditText codeInput;
    TextView countdownView;
    private String mobile;
    private CountDownTimer countDownTimer;
    private String transactionId;

    /**
     * Stops the countdown and replaces the label with the given message in red, leaving it
     * unclickable.
     */
    final void showResendMessage(final String message) {
        this.countDownTimer.cancel();
        this.countdownView.setTextColor(getResources().getColor(R.color.theme_color_red));
        this.countdownView.setText(message);
        this.countdownView.setClickable(false);
    }

    /**
     * Groups an 11-digit number as 3-4-4, e.g. 12345678901 becomes "123 4567 8901"; null or any
     * other length is returned unchanged.
     */
    private static String formatPhoneNumber(String mobile) {
        if ((mobile != null) && (mobile.length() == 11))
            return String.format("%s %s %s", mobile.substring(0, 3), mobile.substring(3, 7), mobile.substring(7, 11));
        return mobile;
    }

    private void startCountdown() {
        // 60000 ms in total with a tick every 200 ms; the label is put into its waiting state
        // right after the timer starts.
        this.countDownTimer = new SmsCountdownTimer(this, 60000L, 200L);
        this.countDownTimer.start();
        disableResend();
    }

    final void enableResend() {
        this.countdownView.setTextColor(getResources().getColor(R.color.color_font_gray));
        TextViewUtils.underlineText(this.countdownView, getString(R.string.request_again));
        // Registering this activity as listener makes the label clickable again. A click then
        // closes this screen, which returns to the activity that started it.
        this.countdownView.setOnClickListener(this);
    }

    private void disableResend() {
        this.countdownView.setText(R.string.wait_for_a_moment);
        this.countdownView.setTextColor(getResources().getColor(R.color.color_font_lightgray));
        this.countdownView.setClickable(false);
    }

    private void hideKeyboardAndFinish() {
        TextViewUtils.hideKeyboard(this, this.codeInput);
        finish();
    }

    private void submitCode() {
        TextViewUtils.hideKeyboard(this, this.codeInput);
        String code = this.codeInput.getText().toString();
        // An empty code only shows a toast; nothing is sent.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u77ed\u4fe1\u9a8c\u8bc1\u7801", Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            // Sends mobile, transaction id and code together; SmsVerifyCallback handles the
            // response.
            new ApiRequest("loginSms").addParam("mobile", this.mobile).addParam("transaction_id", this.transactionId).addParam("code", code).post(new SmsVerifyCallback(this));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnLogin) {
            submitCode();
            return;
        }
        // The countdown label only reaches this branch after enableResend attached the listener.
        if (id == R.id.countdown)
            hideKeyboardAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_verify);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.text_sms_verify);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        TextViewUtils.scrollToBottomOnKeyboard(scrollView);
        this.countdownView = ((TextView) findViewById(R.id.countdown));
        this.codeInput = ((EditText) findViewById(R.id.sms_code));
        Button button = (Button) findViewById(R.id.btnLogin);
        ViewUtils.clearViews(button);
        button.setOnClickListener(this);
        Intent intent = getIntent();
        // These extras come from SmsCodeCallback; either one is null if the activity was started
        // without them.
        this.transactionId = intent.getStringExtra("transaction_id");
        this.mobile = intent.getStringExtra("mobile");
        ((TextView) findViewById(R.id.mobile_number)).setText(formatPhoneNumber(mobile));
        startCountdown();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep ticking after the screen is gone.
        this.countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
