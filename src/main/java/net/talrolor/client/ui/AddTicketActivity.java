/*
 * Collects a class notice's text and photos and hands them to TicketSubmitTask. onCreate looks up
 * the class from the "class_id" extra in ClassRepository and closes at once if no class comes
 * back. It then wires the publish button and the ImageEditor, which opens the gallery with request
 * 200 and gets the chosen paths back through onActivityResult. Before submitting, the text is
 * trimmed, and empty content is refused.
 */
package net.talrolor.client.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import java.io.File;

import net.ralvito.client.R;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.util.TextViewUtils;
import net.ralvito.client.widget.ImageEditor;

/**
 * A teacher writes a class notice with up to 9 photos. Extra "class_id"; the class must be one of
 * the teacher's. TicketSubmitTask opens the notice's detail, answers RESULT_OK and publishes it.
 */
public class AddTicketActivity extends BaseActivity {

    ImageEditor imageEditor;
    TeacherClass classInfo;
    private EditText contentEdit;

    void submitTicket() {
        String content = contentEdit.getText().toString().trim();
        // Input of only whitespace trims to empty, so it is refused with a toast and focus goes
        // back to the field.
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.error_task_content_required);
            contentEdit.requestFocus();
        } else {
            // The keyboard is hidden before the submit task starts.
            TextViewUtils.hideKeyboard(this, contentEdit);
            new TicketSubmitTask(this, content).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 200 is the gallery that ImageEditor opens: several paths under "all_path", or
        // one camera shot under "temp_file".
        if (resultCode == RESULT_OK && requestCode == 200) {
            String[] array = data.getStringArrayExtra("all_path");
            if (array != null) {
                for (String path : array) {
                    imageEditor.addImage(Uri.fromFile(new File(path)));
                }
            } else {
                // Without "all_path" the result is expected to carry "temp_file"; a single photo
                // is added either way, through the same addImage.
                imageEditor.addImage(Uri.fromFile(new File(data.getStringExtra("temp_file"))));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra means the lookup is made for id 0.
        classInfo = ClassRepository.getInstance().getClassById(getIntent().getIntExtra("class_id", 0));
        if (classInfo == null) {
            finish();
            // Returning here skips the rest of setup, so imageEditor stays null, which is why
            // onDestroy checks it.
            return;
        }
        setContentView(R.layout.activity_add_ticket);
        setHomeUpEnabled(true);
        setTitle(R.string.menu_add_ticket);

        contentEdit = (EditText) findViewById(R.id.new_ticket_input);
        findViewById(R.id.btn_publish).setOnClickListener(new AddTicketClickListener(this));

        imageEditor = (ImageEditor) findViewById(R.id.image_editor);
        // The layout manager is set before setActivity.
        imageEditor.setLayoutManager(new SpanAwareLayoutManager(imageEditor));
        imageEditor.setActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageEditor != null) {
            // release runs only when onCreate got past the class check and assigned the editor.
            imageEditor.release();
        }
    }
}
