/*
 * Robolectric tests for the teacher's classes tab against the in-process backend: the roster of a
 * class, a student's achievements with the parent's call and SMS buttons, and the add-student
 * form. openRosterWith seeds a teacher and class, signs in, and opens the tab, storing the teacher
 * and class ids that the tests and openForm check against. Later screens are opened from the
 * intents the clicks start, and the results are checked in the views, toasts and backend store.
 */
package net.albelor.client.ui.school;

import static net.ralvito.client.TestServer.awaitText;
import static net.ralvito.client.TestServer.findText;
import static net.ralvito.client.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import net.ralvito.backend.Store;
import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.User;
import net.ralvito.client.ui.achievement.ClassAchievementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The classes tab: a class's roster in A–Z sections, a student's achievements in the class with
 * the parents' call and SMS buttons, and adding a student from the roster's header.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeacherClassTest {
    private Store store;
    private int teacherId;
    private int classId;

    @Test
    public void rosterListsStudentsByInitialAndOpensOne() throws Exception {
        // This store is discarded when openRosterWith starts a new server, so only its students
        // are used there.
        store = TestServer.start().store;
        JSONObject mother = store.addUser("13900091002", "王妈妈");
        int ming = store.addStudent(mother.getIntValue("id"), "王小明", "妈妈").getIntValue("id");
        int lei = store.addStudent(0, "李雷", null).getIntValue("id");
        int qi = store.addStudent(0, "安琪", null).getIntValue("id");
        Activity home = openRosterWith("13900091001", "二年级一班", ming, lei, qi);
        store.addAchievement(ming, teacherId, classId, "数学满分", "");
        // This achievement is posted by the parent outside any class (class id 0), so the class
        // page must leave it out.
        store.addAchievement(ming, mother.getIntValue("id"), 0, "帮妈妈洗碗", "");

        awaitText(home.getWindow().getDecorView(), "王小明");
        String shown = texts(home.findViewById(R.id.container));
        // Texts are joined with "|", so the pattern asks for the section letters A, L and W in
        // order, each followed by its one student; (?s) lets the dots cross line breaks.
        assertTrue(shown, shown.matches("(?s).*\\|A\\|安琪\\|.*\\|L\\|李雷\\|.*\\|W\\|王小明\\|.*"));
        TestServer.saveScreen(home, "teacher_roster");

        // Tapping the student opens their achievements in this class, with their parent.
        ListView list = (ListView) home.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Child && ((Child) item).getId() == ming) {
                // The click is made on the position with no view, so the row need not be laid out.
                list.performItemClick(null, i, i);
            }
        }
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ClassAchievementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(classId, next.getIntExtra("class_id", 0));
        assertEquals(ming, next.getIntExtra("student_id", 0));
        Activity detail = TestServer.start(next);
        awaitText(detail.getWindow().getDecorView(), "13900091002");
        awaitText(detail.getWindow().getDecorView(), "数学满分");
        shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("王小明") && shown.contains("妈妈") && shown.contains("数学满分"));
        // Only achievements in this class are listed, so the parent's own post is absent.
        assertFalse(shown, shown.contains("帮妈妈洗碗"));

        detail.findViewById(R.id.call_parent).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13900091002", call.getDataString());
        detail.findViewById(R.id.send_message).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900091002", sms.getDataString());

        // a refresh that fails (the class is gone) shows the server's message and keeps the list
        synchronized (store) {
            store.classes.remove(classId);
        }
        ((ClassAchievementActivity) detail).onRefresh();
        TestServer.awaitToast("班级不存在");
        assertTrue(texts(detail.getWindow().getDecorView()).contains("数学满分"));
    }

    /** A teacher with one class of these students, signed in, on the classes tab. */
    private Activity openRosterWith(String mobile, String className, int... students) throws Exception {
        store = TestServer.start().store;
        JSONObject teacher = store.addUser(mobile, "钱老师");
        teacherId = teacher.getIntValue("id");
        classId = store.addClass(teacherId, className).getIntValue("id");
        for (int id : students) {
            store.enroll(classId, id);
        }
        // The current user is reset before signing in, so nothing from an earlier test's user
        // carries over.
        User.getCurrent().reset();
        TestServer.signIn(teacher, 0);
        // The repository keeps the class list of an earlier user; the app's refresh rebuilds it.
        TestServer.refreshClasses(classId);
        Activity home = TestServer.launch();
        home.findViewById(R.id.teacher_tab_class).performClick();
        // The tab is ready once the class name, its teachers row and the add-student row show in
        // that order.
        awaitText(home.getWindow().getDecorView(), className + "|本班老师|添加学生|");
        return home;
    }

    @Test
    public void addedStudentReachesBackendAndRoster() throws Exception {
        Activity home = openRosterWith("13900091011", "三年级一班");
        TeacherAddStudentActivity form = openForm(home);
        ((EditText) form.findViewById(R.id.edit_student_name)).setText("赵小虎");
        ((EditText) form.findViewById(R.id.edit_phone)).setText("13900091012");
        // Spinner item 1 maps to gender value 2 in the backend, as checked below.
        pick(form, R.id.select_gender, 1);
        pick(form, R.id.select_relation, 1);
        findText(form.getWindow().getDecorView(), "添加").performClick();
        // The form closes right after a valid submit, before the backend has answered.
        assertTrue(form.isFinishing());

        awaitText(home.getWindow().getDecorView(), "赵小虎");
        // The class started empty, so its one enrolled id is the new student.
        int studentId = store.enrolled.get(classId).keySet().iterator().next();
        JSONObject student = store.students.get(studentId);
        assertEquals("赵小虎", student.getString("name"));
        assertEquals(2, student.getIntValue("gender"));
        Map<Integer, String> parents = store.parents.get(studentId);
        // The form creates the parent as a user with the entered mobile and links them with the
        // chosen relation.
        int parentId = parents.keySet().iterator().next();
        assertEquals("妈妈", parents.get(parentId));
        assertEquals("13900091012", store.users.get(parentId).getString("mobile"));
        assertEquals("已添加赵小虎", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyNameOrPhoneIsRefusedAndNothingSent() throws Exception {
        Activity home = openRosterWith("13900091021", "三年级二班");
        TeacherAddStudentActivity form = openForm(home);
        int before = store.students.size();
        ((EditText) form.findViewById(R.id.edit_phone)).setText("13900091022");
        findText(form.getWindow().getDecorView(), "添加").performClick();
        assertEquals("请输入学生姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.edit_student_name)).setText("孙小圣");
        ((EditText) form.findViewById(R.id.edit_phone)).setText(" ");
        findText(form.getWindow().getDecorView(), "添加").performClick();
        assertEquals("请输入家长的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The sleep and idle give any request a wrongly accepted submit would send time to reach
        // the backend before the count is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, store.students.size());
    }

    /** The roster header's "添加学生" opens the form for this class. */
    private TeacherAddStudentActivity openForm(Activity home) throws Exception {
        findText(home.findViewById(R.id.container), "添加学生").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The form is started for the class on the tab.
        assertEquals(classId, next.getIntExtra("class_id", 0));
        return (TeacherAddStudentActivity) TestServer.start(next);
    }

    /** Opens the spinner's dialog and taps the item. */
    private static void pick(Activity form, int spinnerId, int index) {
        form.findViewById(spinnerId).performClick();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_list);
        // The click is made on the position with no view, inside the list of the latest dialog.
        items.performItemClick(null, index, index);
    }
}
