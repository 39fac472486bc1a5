/*
 * Click listener that asks its LoginActivity to request an SMS code, whichever view was clicked.
 */
package net.talrolor.client.ui;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.requestSmsCode();
    }
}
