/*
 * On tap of the invite button, sends the entered name and mobile number, together with the class
 * id from the intent, to TeacherManager.addTeacher. A loading indicator is shown before the call,
 * and InviteTeacherCallback receives the outcome along with this activity.
 */
package net.talrolor.client.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import net.ralvito.client.R;
import net.ralvito.client.model.TeacherManager;

/**
 * A teacher invites another teacher to the class (extra "class_id") by name and phone number.
 * TeacherManager reloads the class's teachers afterwards, and InviteTeacherCallback reports.
 */
public class InviteTeacherActivity extends BaseActivity implements View.OnClickListener {

    EditText nameEdit;
    private EditText mobileEdit;
    private int classId;

    @Override
    public void onClick(View v) {
        showLoading();
        // Both fields are sent as typed, with no trimming or empty check here.
        TeacherManager.getInstance().addTeacher(nameEdit.getText().toString(),
                mobileEdit.getText().toString(), classId, new InviteTeacherCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives class id 0, which is passed on unchanged.
        classId = getIntent().getIntExtra("class_id", 0);
        setContentView(R.layout.activity_invite_teacher);
        setHomeUpEnabled(true);
        setTitle(R.string.title_invite_teacher);

        nameEdit = (EditText) findViewById(R.id.invite_teacher_name);
        mobileEdit = (EditText) findViewById(R.id.invite_teacher_mobile);
        findViewById(R.id.btn_invite).setOnClickListener(this);
    }
}
