/*
 * Lists the classes of one of the current user's children. loadStudent finds the child from
 * "student_id"; onCreate finishes before any view or listener setup when that fails. The adapter
 * reads classes through package-visible fields. onUserChanged and the type-4 result both re-find
 * the child and refresh that list. The User listener added at the end of onCreate is removed in
 * onDestroy.
 */
package net.albelor.client.ui.school;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.model.User;
import net.ralvito.client.model.UserChangeListener;
import net.talrolor.client.ui.BaseActivity;

public class StudentClassListActivity extends BaseActivity implements UserChangeListener {
    private ListView listView;
    private StudentClassListAdapter adapter;
    List<TeacherClass> classes;
    Child student;
    /**
     * Only results under this code get the type handling in onActivityResult.
     */
    int requestCode = 100;

    /**
     * Returns whether the child was found; classes is not touched when it was not.
     */
    private boolean loadStudent(Intent intent) {
        int studentId = intent.getIntExtra("student_id", 0);
        User user = User.getCurrent();
        student = user.findChild(studentId);
        if (student != null) {
            classes = student.getClasses();
        }
        return student != null;
    }

    @Override
    public void onUserChanged() {
        // Assumes student was set in onCreate; the activity finishes before registering the
        // listener if it was not. A child no longer found keeps the last one shown.
        Child found = User.getCurrent().findChild(student.getId());
        if (found != null) {
            student = found;
            classes = student.getClasses();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results and results without data are dropped without reaching the parent
        // handler.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == this.requestCode) {
                switch (data.getIntExtra("type", 0)) {
                // Type 4 opens ClassActivity only for a positive class id, then re-reads the child
                // and its classes the same way onUserChanged does.
                case 4: {
                    int classId = data.getIntExtra("class_id", 0);
                    if (classId > 0) {
                        Intent intent = new Intent(this, ClassActivity.class);
                        intent.putExtra("class_id", classId);
                        intent.putExtra("student_id", data.getIntExtra("student_id", 0));
                        startActivity(intent);
                    }
                    Child found = User.getCurrent().findChild(student.getId());
                    if (found != null) {
                        student = found;
                        classes = student.getClasses();
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!loadStudent(getIntent())) {
            finish();
            return;
        }

        setContentView(R.layout.activity_student_class_list);
        listView = (ListView) findViewById(android.R.id.list);
        adapter = new StudentClassListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new StudentClassItemClickListener(this));
        setTitle(student.getName() + "的班级");
        setHomeUpEnabled(true);

        // Registered last, so onUserChanged always finds student and adapter set.
        User.addListener(this);
    }

    @Override
    protected void onDestroy() {
        User.removeListener(this);
        super.onDestroy();
    }
}
