/*
 * Screen shown after inviting a family member who already has an account; it builds its message
 * from the role name passed as "parent_role_name" and offers a back button.
 */
package net.ralvito.client.ui.family;

import android.os.Bundle;
import android.widget.TextView;

import net.ralvito.client.R;
import net.talrolor.client.ui.BaseActivity;

public class InviteCongratsActivity extends BaseActivity {
    private String parentRoleName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_congrats);
        setTitle(R.string.username_rules);
        setHomeUpEnabled(true);
        // InviteFamilyActivity passes the text of its role view here.
        parentRoleName = getIntent().getStringExtra("parent_role_name");
        ((TextView) findViewById(R.id.hint)).setText(getString(R.string.user_exists_congrats_message, parentRoleName));
        findViewById(R.id.back_button).setOnClickListener(new CongratsBackListener(this));
    }
}
