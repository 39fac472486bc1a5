package net.talrolor.client.ui;

import android.os.Bundle;

import net.ralvito.client.R;

/**
 * A screen with one button that leads to login (LoginHintClickListener).
 */
public class LoginHintActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_hint);
        // The button's action lives in LoginHintClickListener, which is given this activity.
        findViewById(R.id.btn_login_hint).setOnClickListener(new LoginHintClickListener(this));
    }
}
