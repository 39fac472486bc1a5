/*
 * Click listener that opens LoginActivity and then finishes the hint activity, so going back from
 * login does not return to the hint screen.
 */
package net.talrolor.client.ui;

import android.content.Intent;
import android.view.View;

class LoginHintClickListener implements View.OnClickListener {
    final LoginHintActivity activity;

    LoginHintClickListener(LoginHintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
