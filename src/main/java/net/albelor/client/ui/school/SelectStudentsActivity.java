/*
 * Picker that lists either a teacher class's students or, with no class, the current user's own
 * children. With a class, three header rows come first, row 2 stands for "all", and the finish
 * button returns "all" or an id list together with class_id. Without a class, headerCount is 0 and
 * one tap returns a single child through SelectItemClickListener. Students come from the
 * repository cache and are fetched when it is empty, with onResult reloading them. Request 203
 * switches to another class.
 */
package net.albelor.client.ui.school;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.ListResultCallback;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiException;
import net.talrolor.client.ui.BaseActivity;

public class SelectStudentsActivity extends BaseActivity implements View.OnClickListener, ListResultCallback<Child> {
    TeacherClass schoolClass;
    ListView listView;
    SelectStudentsAdapter adapter;
    /**
     * Package-visible so SelectItemClickListener and the other helper classes can read the list,
     * adapter and students.
     */
    List<Child> students;
    // number of list rows shown before the first student
    int headerCount = 3;

    /**
     * Needs students and the adapter filled, so it runs after loadStudents. With no ids, row 2 and
     * every student row are checked. Otherwise each listed id is matched to its index in students
     * and checked at index plus headerCount, so index 0 becomes row 3. Ids not in the list are
     * ignored.
     */
    private void checkPreselectedStudents() {
        int positionOfAll = 2;
        Intent intent = getIntent();
        String studentIds = intent.getStringExtra("student_id");
        if (TextUtils.isEmpty(studentIds)) {
            listView.setItemChecked(positionOfAll, true);
            checkAllStudents();
        } else if (!TextUtils.isEmpty(studentIds)) {
            String[] ids = studentIds.split(",");
            for (JsonModel model : students) {
                for (int i = 0; i < ids.length; ++i) {
                    if (model.getId() == Integer.valueOf(ids[i])) {
                        int index = students.indexOf(model);
                        listView.setItemChecked(index + headerCount, true);
                    }
                }
            }
        }
    }

    /**
     * Header rows below headerCount are left unchanged.
     */
    private void checkAllStudents() {
        for (int i = headerCount; i < adapter.getCount(); ++i) {
            listView.setItemChecked(i, true);
        }
    }

    /**
     * Reassigns students on every call, then sorts that list by descending achievement count and
     * refreshes the adapter.
     */
    private void loadStudents() {
        if (schoolClass == null) {
            User user = User.getCurrent();
            students = user.getChildren();
        } else {
            students = ClassRepository.getInstance().getStudentsById(schoolClass.getId());
            // Not cached until the roster tab has been opened: the class's students are fetched
            // and listed in onResult.
            if (students.isEmpty()) {
                ClassRepository.getInstance().fetchStudents(schoolClass, this);
            }
        }

        if (students != null) {
            Collections.sort(students, new StudentRankComparator(this));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Callback for fetchStudents; loadStudents reads the class's students again through the
     * repository.
     */
    @Override
    public void onResult(ApiException ex, List<Child> result) {
        // An empty roster is not fetched again; when "all" is checked, the loaded rows are too.
        if (result != null && !result.isEmpty()) {
            loadStudents();
            if (listView.isItemChecked(2)) {
                checkAllStudents();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 203 returns a class id; when "all" was checked, the rows of the newly loaded class are
        // checked too, else none of them is.
        if (requestCode == 203 && resultCode == RESULT_OK) {
            int classId = data.getIntExtra("result", 0);
            if (classId != 0) {
                schoolClass = ClassRepository.getInstance().getClassById(classId);
                loadStudents();
                if (listView.isItemChecked(2)) {
                    for (int i = 3; i < adapter.getCount(); ++i) {
                        listView.setItemChecked(i, true);
                    }
                } else {
                    listView.clearChoices();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // headerCount must be fixed before loadStudents and checkPreselectedStudents, which offset
        // rows by it; a missing or unknown class_id gives 0.
        setContentView(R.layout.activity_select_students);

        Intent intent = getIntent();
        schoolClass = ClassRepository.getInstance().getClassById(intent.getIntExtra("class_id", 0));

        if (schoolClass == null) {
            headerCount = 0;
        }
        listView = (ListView)findViewById(android.R.id.list);
        adapter = new SelectStudentsAdapter(this);
        listView.setAdapter(adapter);
        setTitle("发送给");
        loadStudents();
        checkPreselectedStudents();

        // With a class, taps go to SelectStudentsItemClickListener and the finish button returns
        // the result. Without one, the finish button is hidden and single-choice taps answer
        // directly.
        if (schoolClass != null) {
            listView.setOnItemClickListener(new SelectStudentsItemClickListener(this));
        } else {
            findViewById(R.id.finish).setVisibility(View.GONE);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setOnItemClickListener(new SelectItemClickListener(this));
        }

        findViewById(R.id.finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.finish: {
            Intent intent = new Intent();
            if (schoolClass != null) {
                // A checked "all" row wins over any individually checked rows.
                if (listView.isItemChecked(2)) {
                    intent.putExtra("result", "all");
                } else {
                    // Ids are joined with a trailing comma that is then cut off: rows with item
                    // ids 12 and 15 give "12,15". No checked rows returns RESULT_CANCELED with no
                    // result.
                    StringBuffer studentIds = new StringBuffer();
                    for (int i = 3; i < adapter.getCount(); ++i) {
                        if (listView.isItemChecked(i)) {
                            studentIds.append(adapter.getItemId(i) + ",");
                        }
                    }
                    if (studentIds.length() <= 0) {
                        setResult(RESULT_CANCELED, intent);
                        finish();
                        return;
                    }
                    intent.putExtra("result", studentIds.substring(0, studentIds.length() - 1));
                }
            } else {
                int position = listView.getCheckedItemPosition();
                intent.putExtra("result", adapter.getStudent(position).getId());
            }

            // class_id lets the caller follow a class switch made through request 203.
            if (schoolClass != null) {
                intent.putExtra("class_id", schoolClass.getId());
            }
            setResult(RESULT_OK, intent);
            finish();
            break;
        }
        }
    }
}
