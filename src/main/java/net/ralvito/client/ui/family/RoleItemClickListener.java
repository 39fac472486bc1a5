/*
 * Handles a choice in the role dialog. The last entry of the role list opens TextEditActivity
 * under request 1 so the user can type a custom role. Any other entry sets the role view to that
 * entry and moves focus to the mobile field.
 */
package net.ralvito.client.ui.family;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.ralvito.client.ui.edit.TextEditActivity;

class RoleItemClickListener implements AdapterView.OnItemClickListener {
    RoleItemClickListener(final InviteFamilyActivity activity,
                          final String[] roles) {
        this.activity = activity;
        this.roles = roles;
    }

    final InviteFamilyActivity activity;
    final String[] roles;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with five roles, position 4 opens the text editor and positions 0 to 3 are used
        // as given; InviteFamilyActivity.onActivityResult handles the editor's result.
        if (position == roles.length - 1) {
            Intent intent = new Intent(activity, TextEditActivity.class);
            intent.putExtra("title", "添加家庭成员");
            intent.putExtra("hint", "如：姑姑，舅舅等");
            activity.startActivityForResult(intent, 1);
        } else {
            activity.roleView.setText(roles[position]);
            activity.mobileEdit.requestFocus();
        }
    }
}
