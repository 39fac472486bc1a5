/*
 * On tap, opens the phone dialer with the number stored under "mobile" in the parent model.
 * ACTION_DIAL only fills in the number and leaves placing the call to the user.
 */
package net.ralvito.client.ui.achievement;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.ralvito.client.model.JsonModel;

/**
 * Opens the dialer with the parent's mobile number.
 */
class CallParentListener implements View.OnClickListener {

    final ClassAchievementActivity activity;
    final JsonModel parent;

    CallParentListener(ClassAchievementActivity activity, JsonModel parent) {
        this.activity = activity;
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + parent.getString("mobile")));
        // If no installed app handles the dial intent, the exception is swallowed and the tap does
        // nothing.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
