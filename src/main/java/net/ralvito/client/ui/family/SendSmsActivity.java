/*
 * Shows a message, built from "parent_role_name", for inviting someone who has no account yet, and
 * keeps the "mobile" extra for SendSmsClickListener. The action "invite.parent.sms", which
 * InviteFamilyActivity sets, chooses the invite title; any other launch gets the plain SMS title.
 */
package net.ralvito.client.ui.family;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import net.ralvito.client.R;
import net.talrolor.client.ui.BaseActivity;

public class SendSmsActivity extends BaseActivity {
    private String parentRoleName;
    /**
     * Package-visible so SendSmsClickListener can address the message; it is null when the extra
     * is absent.
     */
    String mobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_sms);
        if ("invite.parent.sms".equals(getIntent().getAction())) {
            setTitle(R.string.username_rules);
        } else {
            setTitle(R.string.title_activity_sendsms);
        }
        setHomeUpEnabled(true);
        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        parentRoleName = intent.getStringExtra("parent_role_name");
        ((TextView) findViewById(R.id.hint)).setText(getString(R.string.user_not_exists_message, parentRoleName));
        findViewById(R.id.send_sms).setOnClickListener(new SendSmsClickListener(this));
    }
}
