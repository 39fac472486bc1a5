/*
 * Shows a class header and the class's teachers in one of two modes chosen by "student_id". With
 * no child, an invite footer is added and the remove button makes the user leave the class. With a
 * child, the header shows the child's nickname in the class, which is editable through
 * TextEditActivity (request 0), and the remove button takes the child out of the class. Teachers
 * come from TeacherManager: the cached list shows at once, loadTeachers refreshes it, and
 * onTeachersChanged swaps in the new list. Network results go to separate handler classes that
 * hold this activity.
 */
package net.albelor.client.ui.school;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.ClassInfo;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.model.TeacherListener;
import net.ralvito.client.model.TeacherManager;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiRequest;
import net.talrolor.client.ui.BaseActivity;
import net.ralvito.client.ui.edit.TextEditActivity;

public class TeacherListActivity extends BaseActivity implements View.OnClickListener, TeacherListener {
    int classId;
    int studentId;
    ClassInfo schoolClass;
    TeacherClass studentInClass;
    private Child student;
    /**
     * Read by the adapter; replaced as a whole rather than edited in place.
     */
    List<JsonModel> members = new ArrayList<JsonModel>();
    private TeacherListAdapter adapter;
    private ListView listView;
    View headerView;

    /**
     * Reads studentInClass whenever student is set; both are assigned only in onCreate's child
     * branch. An empty class_nick_name falls back to the child's own name.
     */
    private void bindHeader(View view) {
        TextView textView = (TextView)view.findViewById(R.id.class_name);
        textView.setText(schoolClass.getName());

        textView = (TextView)view.findViewById(R.id.school_name);
        textView.setText(schoolClass.getOwnerName());

        if (student != null) {
            textView = (TextView)view.findViewById(R.id.in_class_nick_name_hint);
            textView.setText(student.getName() + "在本班的称呼");
            String nickName = studentInClass.getString("class_nick_name");
            if (TextUtils.isEmpty(nickName)) {
                textView = (TextView)view.findViewById(R.id.in_class_nick_name);
                textView.setText(student.getName());
            } else {
                textView = (TextView)view.findViewById(R.id.in_class_nick_name);
                textView.setText(nickName);
            }
        } else {
            view.findViewById(R.id.in_class_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void onTeachersChanged(int classId) {
        members = TeacherManager.getInstance().getTeachers(this.classId);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request 0 is the nickname editor. A non-empty text is PUT to the child's profile in
            // this class, e.g. class 7 and student 12 give "classes/7/students/12/profile"; empty
            // text sends nothing.
            if (requestCode == 0) {
                String nickName = data.getStringExtra("text");
                if (!TextUtils.isEmpty(nickName)) {
                    String url = String.format("classes/%d/students/%d/profile", classId, studentId);
                    new ApiRequest(url).addParam("nick_name", nickName).put(new TeacherNickNameHandler(this, nickName));
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.button_remove_class: {
            showLoading();
            // studentId 0 means the user leaves as a teacher; otherwise the child is removed from
            // the class.
            if (studentId == 0) {
                new ApiRequest(String.format("teacher/classes/%d/leave", classId))
                        .delete(new TeacherListLeaveHandler(this));
            } else {
                new ApiRequest(String.format("students/%d/classes/%d", studentId, classId))
                        .delete(new TeacherListRemoveHandler(this));
            }
            break;
        }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_teacher_list);
        Intent intent = getIntent();
        classId = intent.getIntExtra("class_id", 0);

        // A missing or unknown class closes the screen before any view is bound.
        if (classId == 0) {
            finish();
            return;
        }

        TeacherClass theClass = ClassRepository.getInstance().getClassById(classId);
        if (theClass == null) {
            finish();
            return;
        }

        schoolClass = theClass.asClassInfo();
        studentId = intent.getIntExtra("student_id", 0);
        setTitle(schoolClass.getName());

        listView = (ListView)findViewById(android.R.id.list);
        adapter = new TeacherListAdapter(this, this);

        View view = findViewById(R.id.button_remove_class);
        if (studentId == 0) {
            View footerView = View.inflate(this, R.layout.class_teacher_invite, null);
            listView.addFooterView(footerView);
            footerView.setOnClickListener(new InviteTeacherClickListener(this));
        } else {
            ClassRepository repository = ClassRepository.getInstance();
            studentInClass = repository.findCachedClass(studentId, classId);
            student = User.getCurrent().findChild(studentId);
        }
        view.setOnClickListener(this);
        view = headerView = View.inflate(this, R.layout.class_teacher_header, null);
        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        listView.addHeaderView(view);
        bindHeader(view);

        // The cached teachers show first; the listener is registered before loadTeachers so the
        // refreshed list is not missed.
        members = TeacherManager.getInstance().getTeachers(classId);
        TeacherManager.getInstance().addListener(this);
        TeacherManager.getInstance().loadTeachers(classId);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        TeacherManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * The edited text comes back under request 0 as the "text" extra.
     */
    public void onModifyNickName(View view) {
        Intent intent = new Intent(this, TextEditActivity.class);
        intent.putExtra("hint", "如：Jack");
        intent.putExtra("title", "编辑称呼");
        intent.putExtra("description", "用于班级老师称呼您的孩子");
        startActivityForResult(intent, 0);
    }
}
