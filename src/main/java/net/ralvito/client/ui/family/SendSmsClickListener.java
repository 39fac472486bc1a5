/*
 * Opens an SMS app addressed to the stored mobile number with a fixed invitation text, then closes
 * the screen.
 */
package net.ralvito.client.ui.family;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.ralvito.client.R;

class SendSmsClickListener implements View.OnClickListener {
    SendSmsClickListener(final SendSmsActivity activity) {
        this.activity = activity;
    }

    final SendSmsActivity activity;

    @Override
    public void onClick(View view) {
        // The smsto: URI carries the recipient, and the "sms_body" extra fills in the message
        // text.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + activity.mobile));
        sendIntent.putExtra("sms_body",
                "我们一起用成长日记来记录、分享孩子的成长经历吧！http://app.example/download.html , 下载、安装，注册即可");
        try {
            activity.startActivity(sendIntent);
        } catch (ActivityNotFoundException ignored) {
        }
        // The screen closes even when no app could take the intent, because that exception is
        // ignored.
        activity.finish();
        // Applies the fade-in to the screen that appears once this one closes.
        activity.overridePendingTransition(R.anim.slow_fade_in, 0);
    }
}
