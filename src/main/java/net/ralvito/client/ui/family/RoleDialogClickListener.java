/*
 * Opens the role dialog when the role view is tapped; each tap builds a new dialog.
 */
package net.ralvito.client.ui.family;

import android.view.View;

class RoleDialogClickListener implements View.OnClickListener {
    RoleDialogClickListener(final InviteFamilyActivity activity) {
        this.activity = activity;
    }

    final InviteFamilyActivity activity;

    @Override
    public void onClick(View view) {
        activity.showRoleDialog();
    }
}
