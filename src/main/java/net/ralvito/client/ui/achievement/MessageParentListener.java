/*
 * On tap, opens a messaging app addressed to the parent's "mobile" number. ACTION_SENDTO with an
 * smsto: URI offers only apps that can send to that scheme.
 */
package net.ralvito.client.ui.achievement;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.ralvito.client.model.JsonModel;

/**
 * Opens the SMS app addressed to the parent's mobile number.
 */
class MessageParentListener implements View.OnClickListener {

    final ClassAchievementActivity activity;
    final JsonModel parent;

    MessageParentListener(ClassAchievementActivity activity, JsonModel parent) {
        this.activity = activity;
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + parent.getString("mobile")));
        // If no installed app handles smsto:, ActivityNotFoundException is caught and the tap has
        // no visible effect.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
