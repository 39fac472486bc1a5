/*
 * Forwards a click on its view to the ticket form's submitTicket, using the activity it was built
 * with.
 */
package net.talrolor.client.ui;

import android.view.View;

class AddTicketClickListener implements View.OnClickListener {

    final AddTicketActivity activity;

    AddTicketClickListener(AddTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitTicket();
    }

}
