/*
 * Form for a teacher to add a student to the class given by "class_id", with the student's name,
 * the parent's phone, gender and relation. The phone can be typed or picked from contacts (request
 * 201). onSubmit validates the form, sends it through ClassRepository with an
 * AddStudentResponseHandler, and closes without waiting for the response.
 */
package net.albelor.client.ui.school;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import net.ralvito.client.R;
import net.ralvito.client.model.ClassRepository;
import net.talrolor.client.ui.BaseActivity;
import net.ralvito.client.widget.MySpinner;

public class TeacherAddStudentActivity extends BaseActivity {
    private EditText nameEdit;
    private EditText phoneEdit;
    private MySpinner genderSpinner;
    private MySpinner relationSpinner;
    private int classId;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        // Reads the number column from the first row of the picked phone entry, then moves the
        // caret to the end of the filled text.
        case 201:
            if (resultCode == RESULT_OK) {
                Uri result = data.getData();
                String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                Cursor cursor = getContentResolver().query(result, projection, null, null, null);
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                phoneEdit.setText(cursor.getString(index));
                cursor.close();
                phoneEdit.setSelection(phoneEdit.length());
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver_add_student);
        setTitle("添加学生");
        setHomeUpEnabled(true);

        Intent intent = getIntent();
        // 0 when the extra is absent; it is passed to addStudent unchecked.
        classId = intent.getIntExtra("class_id", 0);

        nameEdit = (EditText)findViewById(R.id.edit_student_name);
        nameEdit.requestFocus();

        genderSpinner = (MySpinner)findViewById(R.id.select_gender);
        relationSpinner = (MySpinner)findViewById(R.id.select_relation);
        Resources resources = getResources();
        genderSpinner.setSelections(resources.getStringArray(R.array.gender_names));
        relationSpinner.setSelections(resources.getStringArray(R.array.role_names));

        phoneEdit = (EditText)findViewById(R.id.edit_phone);
    }

    public void onPickPhoneNumber(View view) {
        // Picking with the phone content type returns a URI for a phone data row, which the NUMBER
        // projection can read.
        Intent intent = new Intent(Intent.ACTION_PICK, Uri.parse("content://contacts"));
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, 201);
    }

    public void onSubmit(View view) {
        String name = nameEdit.getText().toString().trim();
        // Input is trimmed, so whitespace-only counts as empty; the first empty field gets focus
        // and nothing is sent.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入学生姓名");
            nameEdit.requestFocus();
            return;
        }

        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入家长的手机号码");
            phoneEdit.requestFocus();
            return;
        }

        // Spinner indexes start at 0; adding 1 makes the first gender entry id 1. Relation is sent
        // as its displayed text.
        int genderId = genderSpinner.getSelectionIndex() + 1;
        String relation = relationSpinner.getSelection();

        ClassRepository.getInstance().addStudent(classId, name, phone, relation, genderId, new AddStudentResponseHandler(this, name));
        // Closes immediately, so the outcome is reported only by AddStudentResponseHandler.
        finish();
    }
}
