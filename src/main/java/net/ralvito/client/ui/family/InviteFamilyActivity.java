/*
 * Invites a family member, by mobile number and role, to every child of the current user. The role
 * comes from a single-choice dialog or, for the dialog's last entry, from TextEditActivity under
 * request 1; the number can be typed or picked from contacts under request 0. Submitting sends one
 * invitation request per child, and InviteResultCallback counts each response in onInviteResult.
 * Once all have answered with no failure, the last response's "user_exists" flag chooses between
 * the congratulations screen and the SMS screen, and this screen closes.
 */
package net.ralvito.client.ui.family;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.ralvito.client.R;
import net.talrolor.client.ui.BaseActivity;
import net.talrolor.client.ui.SingleChoiceDialog;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.AnalyticsEvents;
import net.ralvito.client.util.ErrorToaster;
import net.ralvito.client.widget.SelectionHost;

public class InviteFamilyActivity extends BaseActivity implements View.OnClickListener, SelectionHost {
    /**
     * Kept so onStop can dismiss it.
     */
    SingleChoiceDialog roleDialog;
    EditText mobileEdit;
    TextView roleView;

    private int responseCount; // this count includes the failed ones.
    /**
     * Set by any failed response; after one failure, that round never opens a follow-up screen and
     * the user has to submit again.
     */
    private boolean hasFailure;

    /**
     * Builds a new dialog from the role_list array on each call; RoleItemClickListener handles its
     * item clicks.
     */
    final void showRoleDialog() {
        final String[] roleList = getResources().getStringArray(R.array.role_list);
        roleDialog = new SingleChoiceDialog(this, roleList)
                .setOnItemClickListener(new RoleItemClickListener(this, roleList));
        roleDialog.show();
    }

    void onInviteResult(ApiException error, JsonModel response) {
        // A response counts as a failure when showRequestError returns true; loading is hidden at
        // once, but the response is still counted.
        if (ErrorToaster.showRequestError(this, error)) {
            hideLoading();
            hasFailure = true;
        }
        responseCount++;
        // Example: three children give three requests; the screen moves on only at the third
        // response and only if none of the three failed. The "user_exists" flag is read from
        // whichever response arrived last.
        if (responseCount == User.getCurrent().getChildren().size() && !hasFailure) {
            // all requests have been done and not a single failure happened.
            hideLoading();
            if (response.getBoolean("user_exists")) {
                Intent intent = new Intent(InviteFamilyActivity.this, InviteCongratsActivity.class);
                intent.putExtra("parent_role_name", roleView.getText().toString());
                startActivity(intent);
            } else {
                Intent intent = new Intent(InviteFamilyActivity.this, SendSmsActivity.class);
                intent.setAction("invite.parent.sms");
                intent.putExtra("parent_role_name", roleView.getText().toString());
                intent.putExtra("mobile", mobileEdit.getText().toString());
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public void onOptionSelected(String[] options, int index) {
        roleView.setText(options[index]);
        mobileEdit.requestFocus();
    }

    void submitInvitations() {
        String mobile = mobileEdit.getText().toString();
        // Input that PhoneNumberUtils.isGlobalPhoneNumber rejects, empty text included, shows a
        // toast and returns focus to the mobile field.
        if (!PhoneNumberUtils.isGlobalPhoneNumber(mobile)) {
            Toast.makeText(this, R.string.input_problem_mobile, Toast.LENGTH_SHORT).show();
            mobileEdit.requestFocus();
        } else {
            String roleName = roleView.getText().toString();
            // With no role yet, the role dialog opens instead of sending, and the user must submit
            // again.
            if (TextUtils.isEmpty(roleName)) {
                showRoleDialog();
            } else {
                showLoading();
                // Both counters are reset before any request of this round can answer.
                responseCount = 0;
                hasFailure = false;
                for (Child child : User.getCurrent().getChildren()) {
                    // Example: a child with id 42 posts to students/42/invitations, with its own
                    // callback instance.
                    new ApiRequest(String.format("students/%d/invitations", child.getId()))
                            .addParam("mobile", mobile)
                            .addParam("role_name", roleName)
                            .post(new InviteResultCallback(this));
                }
                AnalyticsEvents.trackEvent(this, "invite_family_done");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Request 1 carries a custom role from TextEditActivity; a missing "text" extra keeps
            // the current role.
            case 1: // text editor
                if (intent != null) {
                    String text = intent.getStringExtra("text");
                    if (text != null) {
                        roleView.setText(text);
                    }
                    mobileEdit.requestFocus();
                }
                break;
            case 0: // pick phone number
                // Request 0 reads the number from the first row of the picked phone entry and
                // moves the cursor to the end.
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = intent.getData();
                    String[] projection = { ContactsContract.CommonDataKinds.Phone.NUMBER };
                    Cursor cursor = getContentResolver().query(contactData, projection, null, null, null);
                    cursor.moveToFirst();
                    int column = cursor.getColumnIndex(projection[0]);
                    mobileEdit.setText(cursor.getString(column));
                    cursor.close();
                    mobileEdit.setSelection(mobileEdit.length());
                }
        }
    }

    @Override
    public void onClick(View view) {
        submitInvitations();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_family);
        mobileEdit = (EditText) findViewById(R.id.invite_mobile_input);
        roleView = (TextView) findViewById(R.id.invite_role);
        roleView.setOnClickListener(new RoleDialogClickListener(this));
        setTitle(R.string.username_rules);
        findViewById(R.id.confirm).setOnClickListener(this);
        AnalyticsEvents.trackEvent(this, "invite_family_start");
    }

    /**
     * Bound from the layout's android:onClick. The picked number comes back as request 0.
     */
    public void onPickPhoneNumber(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        intent.setType("vnd.android.cursor.dir/phone_v2");
        startActivityForResult(intent, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen hides the loading indicator and closes any open role dialog.
        hideLoading();
        if (roleDialog != null) {
            roleDialog.dismiss();
        }
    }
}
