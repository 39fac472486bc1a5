/*
 * Lets a teacher write a quick-star achievement and choose which children of a class receive it.
 * canEdit reads the class, and optionally one child, from the launching intent. onCreate then
 * calls showStudentSelection to seed the selection and its label. The audience is kept in three
 * coordinated forms: the inherited student, selectedStudents with studentIds, and allStudents. A
 * result from SelectStudentsActivity (request 202) resets and refills all of them, and
 * fillAchievement publishes according to whichever form is set.
 */
package net.albelor.client.ui.school;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.Achievement;
import net.ralvito.client.model.AchievementManager;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.ClassInfo;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.model.User;
import net.ralvito.client.ui.edit.AchievementEditActivity;
import net.ralvito.client.util.SoundPlayer;

public class QuickStarInputActivity extends AchievementEditActivity {
    /**
     * Children picked in SelectStudentsActivity; filled only from a comma-separated id result and
     * emptied before each new pick.
     */
    private List<Child> selectedStudents = new ArrayList<Child>();
    /**
     * Comma-separated ids behind selectedStudents, e.g. "12,15". It is sent back to the picker as
     * "student_id" so those rows open checked; null means there is no explicit list.
     */
    private String studentIds;
    /**
     * Set by canEdit and replaced only when the picker returns a class_id that resolves.
     */
    private ClassInfo schoolClass;
    /**
     * Whole-class audience flag; it starts true exactly when canEdit found no student.
     */
    private boolean allStudents;
    private TextView nameView;

    /**
     * Needs schoolClass, so it must run after canEdit has succeeded.
     */
    private void showStudentSelection() {
        allStudents = student == null;

        nameView = (TextView)findViewById(R.id.selected_students);
        if (student != null) {
            // A preset child also goes into the list and the id string, so the picker opens with
            // that child checked.
            selectedStudents.add(student);
            studentIds = String.valueOf(student.getId());
        }

        View view = findViewById(R.id.select_students);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(this);

        if (allStudents) {
            nameView.setText(schoolClass.getName());
        } else {
            nameView.setText(student.getName());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_quick_star;
    }

    /**
     * A class_id of 0 falls back to the first of the user's teacher classes, so that user needs at
     * least one. Returning false makes onCreate finish. A nonzero student_id is looked up in the
     * class; a null lookup leaves student null, which makes the whole class the audience.
     */
    @Override
    protected boolean canEdit() {
        Intent intent = getIntent();
        int classId = intent.getIntExtra("class_id", 0);
        int studentId = intent.getIntExtra("student_id", 0);
        TeacherClass theClass;

        if (classId == 0) {
            theClass = User.getCurrent().getTeacherClasses().get(0);
        } else {
            theClass = ClassRepository.getInstance().getClassById(classId);
        }

        if (theClass != null) {
            schoolClass = theClass.asClassInfo();
            if (studentId != 0) {
                student = ClassRepository.getInstance().findStudentInClass(theClass, studentId);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Branches in priority order: the single child; then the whole class, with students taken from
     * the repository and ids sent as "all"; then the picked list with its id string. The
     * sync_school checkbox is passed in every branch.
     */
    @Override
    protected void fillAchievement(Achievement model) {
        CheckBox checkBox = (CheckBox)findViewById(R.id.sync_school);
        if (student != null) {
            AchievementManager.getInstance().publishToStudent(model, student, schoolClass, checkBox.isChecked());
        } else {
            if (allStudents) {
                AchievementManager.getInstance().publishToStudents(model, ClassRepository.getInstance().getStudentsById(schoolClass.getId()), "all", schoolClass, checkBox.isChecked());
            } else {
                AchievementManager.getInstance().publishToStudents(model, selectedStudents, studentIds, schoolClass, checkBox.isChecked());
            }
        }
    }

    /**
     * Any one audience form is enough; with none, a toast asks which children and the save is
     * blocked.
     */
    @Override
    protected boolean isInputValid() {
        if (student != null || selectedStudents.size() > 0 || allStudents) {
            return true;
        } else {
            showToast("是关于哪些孩子的新鲜事呢？");
            return false;
        }
    }

    /**
     * Opens QuickStarActivity as a content picker for this class and child. Its result (request
     * 300) is not handled here and falls through to the parent.
     */
    public void onAddQuickStar(View view) {
        Intent intent = new Intent(this, QuickStarActivity.class);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra("class_id", schoolClass.getId());
        if (student != null) {
            intent.putExtra("student_id", student.getId());
        }
        startActivityForResult(intent, 300);
        overridePendingTransition(R.anim.slide_up_in, 0);
    }

    /**
     * The picker receives the current id string; null when the audience is the whole class, which
     * makes the picker check every row.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_students: {
                Intent intent = new Intent(this, SelectStudentsActivity.class);
                intent.putExtra("class_id", schoolClass.getId());
                intent.putExtra("student_id", studentIds);
                startActivityForResult(intent, 202);
                break;
            }

            default:
                super.onClick(view);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful 202 results are handled here; cancels and other codes go to the parent.
        if (resultCode == RESULT_OK) {
            if (requestCode == 202) {
                // Clearing every form first, the preset child included, keeps the three audience
                // forms from overlapping.
                allStudents = false;
                selectedStudents.clear();
                student = null;
                studentIds = null;

                String result = data.getStringExtra("result");
                // The picker may have switched class; an id of 0 or an unknown class keeps the
                // current one.
                int classId = data.getIntExtra("class_id", 0);
                if (classId != 0) {
                    TeacherClass theClass = ClassRepository.getInstance().getClassById(classId);
                    if (theClass != null) {
                        schoolClass = theClass.asClassInfo();
                    }
                }

                // Result is "all", an id list, or empty. For "12,15" each id is looked up in the
                // class and only found children are added, while studentIds keeps the whole
                // string. An empty result leaves nothing selected, so isInputValid refuses.
                if ("all".equals(result)) {
                    allStudents = true;
                } else if (!TextUtils.isEmpty(result)) {
                    studentIds = result;
                    ClassRepository repository = ClassRepository.getInstance();
                    String[] ids = result.split(",");
                    for (int i = 0; i < ids.length; ++i) {
                        Child child = repository.findStudent(schoolClass.getId(), Integer.valueOf(ids[i]));
                        if (child != null) {
                            selectedStudents.add(child);
                        }
                    }
                }
                showSelectedStudents();
                return;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Two picked children named Ann and Bo show as "Ann, Bo"; the whole class shows its name;
     * otherwise the single child is shown, or nothing.
     */
    private void showSelectedStudents() {
        if (allStudents) {
            nameView.setText(schoolClass.getName());
        } else if (selectedStudents.size() > 0) {
            nameView.setText(selectedStudents.get(0).getName());
            for (int i = 1; i < selectedStudents.size(); ++i) {
                nameView.append(", " + selectedStudents.get(i).getName());
            }
        } else if (student != null) {
            nameView.setText(student.getName());
        } else {
            nameView.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // canEdit must run before showStudentSelection, which needs schoolClass set.
        if (!canEdit()) {
            finish();
            return;
        }

        // Asks SoundPlayer for the new-achievement sound id before the selection is shown.
        SoundPlayer.getSoundId("new_achievement.mp3");
        showStudentSelection();
    }
}
