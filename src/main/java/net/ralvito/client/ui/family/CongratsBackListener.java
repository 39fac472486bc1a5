/*
 * Makes the congratulations screen's back button act like the system back.
 */
package net.ralvito.client.ui.family;

import android.view.View;

class CongratsBackListener implements View.OnClickListener {
    CongratsBackListener(final InviteCongratsActivity activity) {
        this.activity = activity;
    }

    final InviteCongratsActivity activity;

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
