/*
 * Tests the setup wizard's flows from the screens where the app opens them: a parent adds a child,
 * a teacher creates a class, and a teacher or parent joins by class code, including same-name
 * conflicts and refused input. Each test signs in a fresh user, taps views by id and picks rows
 * from the topmost dialog with pickRow. Started activities are built by hand with next, and
 * results go back with back. Checks then read the shared backend's store maps and the shown texts.
 * The child's class list is built through a static ActivityController and destroyed after every
 * test by close.
 */
package net.drariza.client.ui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import net.albelor.client.ui.school.ClassActivity;
import net.albelor.client.ui.school.StudentClassListActivity;
import net.ralvito.backend.Backend;
import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.User;
import net.ralvito.client.ui.parent.ParentMainActivity;
import net.ralvito.client.ui.teacher.TeacherMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The wizard's flows from where the app starts them: add a child, create a class, join by code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WizardTest {
    /**
     * Counter for mobile(). It only grows during the JVM run, matching a backend whose users
     * persist across tests.
     */
    private static int users;

    @Test
    public void parentAddsChildFromHomeAddMenu() throws Exception {
        Backend backend = TestServer.start();
        signIn(backend.store.addUser(mobile(), "王芳"), 1);
        Activity home = TestServer.launch();
        assertEquals(ParentMainActivity.class, home.getClass());

        home.findViewById(R.id.btnLeft).performClick();
        pickRow(0); // 家长添加孩子
        Activity wizard = next(home);
        type(wizard, R.id.add_child_name, "李小雨");
        wizard.findViewById(R.id.add_child_gender).performClick();
        pickRow(1); // 女
        wizard.findViewById(R.id.add_child_role).performClick();
        pickRow(1); // 妈妈
        wizard.findViewById(R.id.add_child_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May, and the stored birthday starts
        // with "2012-05-06".
        date.updateDate(2012, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        wizard.findViewById(R.id.avatar).performClick();
        // pickPhoto answers the gallery with a JPEG and lets the crop screen return its result, so
        // the child gets an avatar.
        pickPhoto(wizard);
        wizard.findViewById(R.id.add_child_enter).performClick();
        // await runs the main looper until the wizard finishes, failing after 15 seconds.
        TestServer.await(() -> wizard.isFinishing());

        // The child is looked up by name in the whole shared store, so its name must not be used
        // by another test.
        JSONObject child = student(backend, "李小雨");
        // The second gender row, 女, is stored as gender 2.
        assertEquals(2, child.getIntValue("gender"));
        assertTrue(child.getString("birthday").startsWith("2012-05-06"));
        // store.parents maps student id to parent id to role. The new child has only this parent,
        // so the first value is the role picked in row 1.
        assertEquals("妈妈", backend.store.parents.get(child.getIntValue("id")).values().iterator().next());
        // The avatar's text after its last '/' is the key of the uploaded bytes in store.files.
        // For example, ".../abc" gives "abc".
        String key = child.getString("avatar").substring(child.getString("avatar").lastIndexOf('/') + 1);
        // JPEG data begins with the byte 0xFF, so this shows that the uploaded file is the picked
        // photo.
        assertEquals((byte) 0xFF, backend.store.files.get(key)[0]);
        // Gives the wizard's result to home and idles, so home refreshes and lists the new child.
        back(home, wizard);
        assertTrue(hasText(home.findViewById(R.id.fragment_wrapper), "李小雨"));

        // a child whose photo crop is cancelled is added without an avatar
        home.findViewById(R.id.btnLeft).performClick();
        pickRow(0);
        Activity second = next(home);
        type(second, R.id.add_child_name, "李小雪");
        second.findViewById(R.id.avatar).performClick();
        // The gallery answers with a picture, and then the crop screen started next is answered
        // with RESULT_CANCELED.
        Intent pick = shadowOf(second).getNextStartedActivity();
        shadowOf(second).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("single_path", TestServer.jpeg("photo.jpg", Color.BLUE).getPath()));
        shadowOf(second).receiveResult(shadowOf(second).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        second.findViewById(R.id.add_child_enter).performClick();
        TestServer.await(() -> second.isFinishing());
        // With the crop cancelled, the child is still created, but without an avatar field.
        assertNull(student(backend, "李小雪").getString("avatar"));
    }

    @Test
    public void teacherCreatesClassFromEmptyHome() throws Exception {
        Backend backend = TestServer.start();
        signIn(backend.store.addUser(mobile(), "张老师"), 0);
        Activity home = TestServer.launch();
        assertEquals(TeacherMainActivity.class, home.getClass());

        // A teacher with no class sees this create button on the empty home.
        home.findViewById(R.id.wizzard_second_create_class).performClick();
        Activity wizard = next(home);
        type(wizard, R.id.wizard_class_name, "三年级二班");
        wizard.findViewById(R.id.wizard_create_class_submit).performClick();
        TestServer.await(() -> wizard.isFinishing());

        JSONObject cls = null;
        // The shared store can hold classes from other tests. The loop keeps the last class with
        // this name.
        for (JSONObject c : backend.store.classes.values()) {
            if (c.getString("name").equals("三年级二班")) cls = c;
        }
        assertNotNull(cls);
        // The server gives each new class a six-digit code.
        assertTrue(cls.getString("code").matches("\\d{6}"));
        back(home, wizard);
        assertTrue(hasText(home.findViewById(R.id.container), "三年级二班"));
    }

    @Test
    public void teacherJoinsByCodeWithTitle() throws Exception {
        Backend backend = TestServer.start();
        JSONObject owner = backend.store.addUser(mobile(), "赵老师");
        JSONObject cls = backend.store.addClass(owner.getIntValue("id"), "一年级一班");
        JSONObject me = backend.store.addUser(mobile(), "钱老师");
        // The joining teacher already owns a class, so home shows the classes instead of the empty
        // wizard. refreshClasses waits until ClassRepository, which keeps classes across tests,
        // has that class.
        int mine = backend.store.addClass(me.getIntValue("id"), "一年级二班").getIntValue("id");
        signIn(me, 0);
        TestServer.refreshClasses(mine);
        Activity home = TestServer.launch();
        home.findViewById(R.id.btnRight).performClick();
        pickRow(2); // 老师加入班级
        Activity wizard = next(home);

        type(wizard, R.id.wizard_class_code, cls.getString("code"));
        wizard.findViewById(R.id.wizzard_teacher_submit).performClick();
        // A valid code swaps the page to show the found class and its title chooser. The test
        // waits until that view exists.
        TestServer.await(() -> wizard.findViewById(R.id.wizard_class_join_title) != null);
        assertEquals("赵老师", ((TextView) wizard.findViewById(R.id.wizard_class_owner)).getText().toString());
        wizard.findViewById(R.id.wizard_class_join_title).performClick();
        // Row 2 of the title chooser is 数学老师. store.teachers later maps class id to teacher id to
        // this title.
        pickRow(2); // 数学老师
        wizard.findViewById(R.id.wizzard_teacher_submit).performClick();
        TestServer.await(() -> wizard.isFinishing());

        assertEquals("数学老师", backend.store.teachers.get(cls.getIntValue("id")).get(me.getIntValue("id")));
        // The wizard's result gives home type 5 and the joined class's id.
        assertEquals(5, shadowOf(wizard).getResultIntent().getIntExtra("type", 0));
        assertEquals(cls.getIntValue("id"), shadowOf(wizard).getResultIntent().getIntExtra("class_id", 0));
        back(home, wizard);
        home.findViewById(R.id.teacher_tab_class).performClick();
        TestServer.awaitText(home.findViewById(R.id.container), "一年级一班");
    }

    @Test
    public void parentJoinsChildFromClassListLastRow() throws Exception {
        Backend backend = TestServer.start();
        JSONObject cls = backend.store.addClass(backend.store.addUser(mobile(), "周老师").getIntValue("id"), "二年级三班");
        JSONObject parent = backend.store.addUser(mobile(), "吴强");
        int childId = backend.store.addStudent(parent.getIntValue("id"), "吴小宝", "爸爸").getIntValue("id");
        signIn(parent, 1);
        Activity home = TestServer.launch();
        // Runs pending looper work so home is settled before its profile header is tapped.
        idle();
        home.findViewById(R.id.header_profile).performClick();
        Activity profile = TestServer.follow(home);
        profile.findViewById(R.id.student_classes).performClick(); // 班级
        // The profile started the class list. classList(Intent) builds it through the static
        // controller so that close can destroy it.
        Activity list = classList(shadowOf(profile).getNextStartedActivity());

        Activity wizard = codePage(list, cls.getString("code"));
        // The parent has one child, and the student spinner shows that child preselected.
        assertEquals("吴小宝", ((TextView) wizard.findViewById(R.id.studentSpinner)).getText().toString());
        wizard.findViewById(R.id.btnAddStudent).performClick();
        // A successful join replaces the add button with btnEnterClass. By then the server has
        // enrolled the child.
        TestServer.await(() -> wizard.findViewById(R.id.btnEnterClass) != null);
        assertTrue(backend.store.enrolled.get(cls.getIntValue("id")).containsKey(childId));

        wizard.findViewById(R.id.btnEnterClass).performClick();
        // Entering the class finishes the wizard at once, with no server call to wait for.
        assertTrue(wizard.isFinishing());
        back(list, wizard);
        // After the result, the list opens the joined class's feed.
        Activity feed = next(list);
        assertEquals(ClassActivity.class, feed.getClass());
        assertFalse(feed.isFinishing());
        ListView rows = (ListView) list.findViewById(android.R.id.list);
        // Two rows: the joined class, plus the last row that starts a join (see joinPage).
        assertEquals(2, rows.getAdapter().getCount());
        assertTrue(hasText(rows.getAdapter().getView(0, null, rows), "二年级三班"));
    }

    /** A new child joins the class; a name already in the class offers the parent claim instead. */
    @Test
    public void parentJoinsNewChildOrClaimsSameNamed() throws Exception {
        Backend backend = TestServer.start();
        int classId = backend.store.addClass(backend.store.addUser(mobile(), "冯老师").getIntValue("id"), "四年级一班").getIntValue("id");
        String code = backend.store.classes.get(classId).getString("code");
        JSONObject other = backend.store.addStudent(backend.store.addUser(mobile(), "陈刚").getIntValue("id"), "陈小花", "爸爸");
        // The other family's child 陈小花 is enrolled first, so a second child of that name conflicts
        // when joining.
        backend.store.enroll(classId, other.getIntValue("id"));
        JSONObject me = backend.store.addUser(mobile(), "林娟");
        int mine = backend.store.addStudent(me.getIntValue("id"), "陈大宝", "妈妈").getIntValue("id");
        signIn(me, 1);
        Activity list = classList(mine);

        // 陈小草 is not in the class, so it is created and enrolled with role 妈妈, the role newStudent
        // picks in row 1.
        Activity wizard = newStudent(list, code, "陈小草");
        TestServer.await(() -> wizard.findViewById(R.id.btnEnterClass) != null);
        JSONObject created = student(backend, "陈小草");
        assertTrue(backend.store.enrolled.get(classId).containsKey(created.getIntValue("id")));
        assertEquals("妈妈", backend.store.parents.get(created.getIntValue("id")).get(me.getIntValue("id")));

        // The name matches the enrolled child, so the app offers a dialog instead of creating a
        // student.
        Activity again = newStudent(list, code, "陈小花");
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog claim = (AlertDialog) ShadowDialog.getLatestDialog();
        claim.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // 我是孩子家长
        TestServer.await(() -> again.findViewById(R.id.btnEnterClass) != null);
        // Claiming adds this parent to the existing child as 妈妈. The count below shows that no
        // second 陈小花 was created.
        assertEquals("妈妈", backend.store.parents.get(other.getIntValue("id")).get(me.getIntValue("id")));
        assertEquals(1, backend.store.students.values().stream().filter(x -> x.getString("name").equals("陈小花")).count());
    }

    /** The own child picked, a same-named one in the class: continuing joins the own child. */
    @Test
    public void parentJoinsOwnChildDespiteSameNamed() throws Exception {
        Backend backend = TestServer.start();
        int classId = backend.store.addClass(backend.store.addUser(mobile(), "褚老师").getIntValue("id"), "三年级五班").getIntValue("id");
        JSONObject other = backend.store.addStudent(backend.store.addUser(mobile(), "卫东").getIntValue("id"), "卫小明", "爸爸");
        backend.store.enroll(classId, other.getIntValue("id"));
        JSONObject me = backend.store.addUser(mobile(), "卫红");
        int mine = backend.store.addStudent(me.getIntValue("id"), "卫小明", "妈妈").getIntValue("id");
        signIn(me, 1);
        // codePage leaves the parent's own 卫小明 selected in the spinner, and a same-named child is
        // already in the class.
        Activity wizard = codePage(classList(mine), backend.store.classes.get(classId).getString("code"));
        wizard.findViewById(R.id.btnAddStudent).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 有重名，继续创建
        TestServer.await(() -> wizard.findViewById(R.id.btnEnterClass) != null);
        // Continuing enrolls the parent's own child. Both 卫小明 students stay separate.
        assertTrue(backend.store.enrolled.get(classId).containsKey(mine));
        assertEquals(2, backend.store.students.values().stream().filter(x -> x.getString("name").equals("卫小明")).count());
    }

    /** The child joined a second class elsewhere; claiming it there adds that class once to the list. */
    @Test
    public void parentClaimsOwnChildInClassJoinedElsewhere() throws Exception {
        Backend backend = TestServer.start();
        int teacher = backend.store.addUser(mobile(), "郑老师").getIntValue("id");
        int first = backend.store.addClass(teacher, "一年级二班").getIntValue("id");
        JSONObject second = backend.store.addClass(teacher, "美术班");
        JSONObject me = backend.store.addUser(mobile(), "郑丽");
        int mine = backend.store.addStudent(me.getIntValue("id"), "郑小宝", "妈妈").getIntValue("id");
        // Enrolled before sign-in, so the signed-in user already knows this first class.
        backend.store.enroll(first, mine);
        signIn(me, 1);
        // Enrolled after sign-in, so the app has not read this class yet when the join happens.
        backend.store.enroll(second.getIntValue("id"), mine); // by the other parent, on another phone
        Activity list = classList(mine);

        Activity wizard = codePage(list, second.getString("code"));
        wizard.findViewById(R.id.btnAddStudent).performClick();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // 我是孩子家长
        TestServer.await(() -> wizard.findViewById(R.id.btnEnterClass) != null);
        ListView rows = (ListView) list.findViewById(android.R.id.list);
        // Three rows: the two classes, plus the join row. The second class is listed once even
        // though the server already had the enrolment.
        assertEquals(3, rows.getAdapter().getCount());
        assertTrue(hasText(rows.getAdapter().getView(0, null, rows), "一年级二班"));
        assertTrue(hasText(rows.getAdapter().getView(1, null, rows), "美术班"));
    }

    /** Empty inputs are refused before anything is sent; a wrong code and a server error are shown. */
    @Test
    public void emptyInputsRefusedAndErrorsShown() throws Exception {
        Backend backend = TestServer.start();
        JSONObject me = backend.store.addUser(mobile(), "孙芳");
        int child = backend.store.addStudent(me.getIntValue("id"), "孙小宝", "妈妈").getIntValue("id");
        signIn(me, 1);
        // Store sizes before the attempts, so the checks below can show that the refused steps
        // created nothing.
        int students = backend.store.students.size();
        int classes = backend.store.classes.size();
        Activity home = TestServer.launch();

        home.findViewById(R.id.btnLeft).performClick();
        pickRow(0); // 家长添加孩子
        Activity addChild = next(home);
        // A name of spaces only is refused. Focus goes back to the name field, and the wizard
        // stays open.
        type(addChild, R.id.add_child_name, "  ");
        addChild.findViewById(R.id.add_child_enter).performClick();
        // Runs pending looper work so the focus change has been applied before the check.
        idle();
        assertTrue(addChild.findViewById(R.id.add_child_name).isFocused());
        assertFalse(addChild.isFinishing());

        home.findViewById(R.id.btnLeft).performClick();
        pickRow(1); // 老师创建班级
        Activity create = next(home);
        // An empty class name is refused at once with a toast, so no await is needed.
        create.findViewById(R.id.wizard_create_class_submit).performClick();
        assertEquals("班级名称不能为空", ShadowToast.getTextOfLatestToast());

        // The join page is reached from the child's class list, as in codePage, but without
        // entering a code.
        Activity join = joinPage(classList(child));
        join.findViewById(R.id.wizzard_teacher_submit).performClick();
        assertEquals("请输入班级码", ShadowToast.getTextOfLatestToast());

        type(join, R.id.wizard_class_code, "000000");
        join.findViewById(R.id.wizzard_teacher_submit).performClick();
        // The server's not-found message is shown as a toast, and the code field stays on screen
        // for another try.
        TestServer.awaitToast("对不起，你的班级不存在");
        assertNotNull(join.findViewById(R.id.wizard_class_code));
        assertEquals(students, backend.store.students.size());
        assertEquals(classes, backend.store.classes.size());

        // A real class is added so the next code is found, and the page moves on to the student
        // form.
        JSONObject cls = backend.store.addClass(backend.store.addUser(mobile(), "韩老师").getIntValue("id"), "六年级一班");
        type(join, R.id.wizard_class_code, cls.getString("code"));
        join.findViewById(R.id.wizzard_teacher_submit).performClick();
        TestServer.await(() -> join.findViewById(R.id.btnAddStudent) != null);
        join.findViewById(R.id.studentSpinner).performClick();
        pickRow(-1); // 添加学生
        join.findViewById(R.id.btnAddStudent).performClick();
        // With the new-student row picked, an empty name is refused before anything is sent.
        assertEquals("请输入学生姓名", ShadowToast.getTextOfLatestToast());
        backend.store.classes.remove(cls.getIntValue("id")); // the class goes away meanwhile
        type(join, R.id.nameInput, "孙小米");
        join.findViewById(R.id.btnAddStudent).performClick();
        // The server's error reaches the user as a toast. No student is created, and the wizard
        // stays open.
        TestServer.awaitToast("班级不存在");
        assertNull(student(backend, "孙小米"));
        assertFalse(join.isFinishing());
    }

    // ---- helpers ----

    private static ActivityController<StudentClassListActivity> list;

    /**
     * A child's class list, with the extra that the child's profile puts. It listens to the
     * (static) user until destroyed, so each test closes it.
     */
    public static Activity classList(int studentId) {
        // Builds the intent the child's profile would send, with the student_id extra, for the
        // list activity.
        return classList(new Intent(app(), StudentClassListActivity.class).putExtra("student_id", studentId));
    }

    static Activity classList(Intent intent) {
        // setup runs the activity through create, start and resume. The controller is kept so that
        // closeClassList can drive it to destroy.
        list = Robolectric.buildActivity(StudentClassListActivity.class, intent).setup();
        return list.get();
    }

    @After
    public void close() {
        // Runs after every test, so no class list stays subscribed to the static user into the
        // next test.
        closeClassList();
    }

    public static void closeClassList() {
        if (list != null) {
            // Steps the activity back through pause, stop and destroy in lifecycle order. Setting
            // the field to null makes a second call do nothing.
            list.pause().stop().destroy();
            list = null;
        }
    }

    /** The class list's last row starts the join by code (type 4). */
    static Activity joinPage(Activity list) throws Exception {
        ListView rows = (ListView) list.findViewById(android.R.id.list);
        // The join row is the adapter's last item. With two rows, for example, last is 1.
        int last = rows.getAdapter().getCount() - 1;
        // Clicks with the row's view, and with the same index as both position and id.
        rows.performItemClick(rows.getAdapter().getView(last, null, rows), last, last);
        return next(list);
    }

    /** The code entered on the join page finds the class. */
    static Activity codePage(Activity list, String code) throws Exception {
        Activity wizard = joinPage(list);
        type(wizard, R.id.wizard_class_code, code);
        wizard.findViewById(R.id.wizzard_teacher_submit).performClick();
        // The student form, whose add button is btnAddStudent, appears only after the server has
        // found the class for the code.
        TestServer.await(() -> wizard.findViewById(R.id.btnAddStudent) != null);
        return wizard;
    }

    /** Picks the student spinner's last ("new") row, names the child, role 妈妈, and submits. */
    static Activity newStudent(Activity list, String code, String name) throws Exception {
        Activity wizard = codePage(list, code);
        wizard.findViewById(R.id.studentSpinner).performClick();
        pickRow(-1); // 添加学生
        type(wizard, R.id.nameInput, name);
        wizard.findViewById(R.id.roleSpinner).performClick();
        // Row 1 of the role spinner is 妈妈, which the tests check in store.parents.
        pickRow(1);
        wizard.findViewById(R.id.btnAddStudent).performClick();
        return wizard;
    }

    /** A new sign-in, as after a logout (reset): signIn alone keeps the last user's parsed lists. */
    public static void signIn(JSONObject user, int launchMode) {
        User.getCurrent().reset();
        TestServer.signIn(user, launchMode);
    }

    /** A mobile no user of the (shared) backend has yet. */
    public static String mobile() {
        // Formats the counter to four digits after the prefix, so users = 7 gives "13766200007".
        String mobile = String.format("1376620%04d", ++users);
        // TestServer.start returns the single shared backend, starting it on first use. If any
        // stored user already has the mobile, the method calls itself again with the next counter
        // value.
        for (JSONObject user : TestServer.start().store.users.values()) {
            if (mobile.equals(user.getString("mobile"))) return mobile();
        }
        return mobile;
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        // Runs the tasks that are due now on the main looper, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the next activity that the given one started. */
    public static Activity next(Activity from) throws Exception {
        // getNextStartedActivity hands out each started intent only once. A missing one fails the
        // test here instead of as a null later.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        return TestServer.start(started);
    }

    /** Hands the finished activity's result back to the one that started it. */
    public static void back(Activity to, Activity finished) {
        // The finished activity was started from its own intent, so that intent identifies the
        // request that receiveResult answers. Idling then lets the receiver handle the result.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** The gallery answers with a small JPEG on disk; the crop screen squares it. */
    public static void pickPhoto(Activity wizard) throws Exception {
        Intent pick = shadowOf(wizard).getNextStartedActivity();
        // The wizard must have opened the gallery with this action before the test answers it.
        assertEquals("luminous.ACTION_PICK", pick.getAction());
        File jpeg = new File(wizard.getCacheDir(), "photo.jpg");
        // A 60x40 solid blue bitmap is written as a JPEG at quality 90 to the cache dir, as the
        // gallery would return a path.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(wizard).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("single_path", jpeg.getPath()));
        // The picked photo makes the wizard start the crop screen. Its result goes back to the
        // wizard.
        Activity crop = next(wizard);
        back(wizard, crop);
    }

    /**
     * The view with the id must be an EditText; any other view throws ClassCastException.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a row (from the end if negative) of the dialog on top (a spinner's list or a choice dialog). */
    public static void pickRow(int row) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Takes the first ListView found depth-first in the dialog's window.
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        // A negative row counts from the end, so -1 with 5 rows gives row 4, the last.
        row = row < 0 ? list.getAdapter().getCount() + row : row;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /**
     * Depth-first search that returns the first view of the type, the view itself included, or
     * null if none matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static boolean hasText(View view, String text) {
        // Matches any TextView that contains the text, shown or hidden, and searches the whole
        // tree under the view.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static JSONObject student(Backend backend, String name) {
        for (JSONObject s : backend.store.students.values()) {
            // Returns the first student with the exact name across the whole shared store, or null
            // if none has it.
            if (s.getString("name").equals(name)) return s;
        }
        return null;
    }
}
