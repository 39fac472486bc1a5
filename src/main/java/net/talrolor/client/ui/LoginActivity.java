package net.talrolor.client.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import net.ralvito.client.R;
import net.ralvito.client.network.ApiRequest;

/**
 * Sign-in by phone number: requests an SMS code and opens SmsVerifyActivity through
 * SmsCodeCallback. It stays below the verify screen, which finishes back to it.
 */
public class LoginActivity extends BaseActivity {
    private EditText phoneInput;

    /**
     * An empty number or one that is not 11 digits shows the error and sends nothing.
     */
    void requestSmsCode() {
        String mobile = phoneInput.getText().toString().trim();
        // Only the length is checked, after trimming. For example, " 138 0000 0000 " trims to 13
        // characters and fails.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            showToast(R.string.error_invalid_phonenumber);
            phoneInput.requestFocus();
            return;
        }
        showLoading();
        // The trimmed number goes to the server and is also given to SmsCodeCallback.
        new ApiRequest("smsCode").addParam("mobile", mobile).post(new SmsCodeCallback(this, mobile));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.action_sign_in);
        phoneInput = (EditText) findViewById(R.id.phone_input);
        findViewById(R.id.btn_request_code).setOnClickListener(new LoginClickListener(this));
    }
}
