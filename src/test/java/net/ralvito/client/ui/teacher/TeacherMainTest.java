/*
 * Checks the teacher home built from a seeded store. This covers a summary page per class with
 * titles that switch pages, the class list tab, the choose-class page for a teacher with no
 * classes, the toolbar menu, the switch to the parent home, and the error toast on refresh. Each
 * test starts the server, seeds users, classes, students, tickets or achievements, resets and
 * signs in the teacher, then launches the first screen. Most checks read texts from the container
 * view, and the page helper reports which fragment the container currently holds.
 */
package net.ralvito.client.ui.teacher;

import static net.ralvito.client.TestServer.awaitText;
import static net.ralvito.client.TestServer.findText;
import static net.ralvito.client.TestServer.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;


import net.ralvito.backend.Store;
import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.User;
import net.ralvito.client.ui.parent.ParentMainActivity;
import net.drariza.client.ui.wizard.ChooseClassFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The teacher's home: each class's summary in its own page, the tabs, the "create or join"
 * placeholder without classes, and the toolbar's add menu and switch to the parent home.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeacherMainTest {

    @Test
    public void teacherWithTwoClassesSeesEachSummaryAndSwitchesTabs() throws Exception {
        Store store = TestServer.start().store;
        JSONObject teacher = store.addUser("13900090001", "周老师");
        int uid = teacher.getIntValue("id");
        int classA = store.addClass(uid, "一年级一班").getIntValue("id");
        int classB = store.addClass(uid, "一年级二班").getIntValue("id");
        JSONObject parent = store.addUser("13900090002", "张爸爸");
        int ming = store.addStudent(parent.getIntValue("id"), "张小明", "爸爸").getIntValue("id");
        int hong = store.addStudent(parent.getIntValue("id"), "张小红", "爸爸").getIntValue("id");
        // Each class gets a different student, so a page can be told apart by the student name it
        // shows.
        store.enroll(classA, ming);
        store.enroll(classB, hong);
        // Only the first class gets a ticket and an achievement; the second page is later expected
        // to show the placeholder text instead.
        store.addTicket(classA, uid, "春游通知", "周五去公园");
        store.addAchievement(ming, uid, classA, "认真听讲", "今天很棒");
        User.getCurrent().reset();
        TestServer.signIn(teacher, 0);

        Activity home = TestServer.launch();
        assertEquals(TeacherMainActivity.class, home.getClass());
        View container = home.findViewById(R.id.container);
        // Waits for the first class's data, since the first page is the one shown at launch.
        awaitText(container, "张小明");
        String shown = texts(container);
        assertTrue(shown, shown.contains("一年级一班") && shown.contains("一年级二班"));
        // The whole screen text is the assertion message, so a failure prints what was shown. A
        // ticket appears as author, colon and content, and an achievement as title and body joined
        // by a full-width comma.
        assertTrue(shown, shown.contains("周老师: 周五去公园") && shown.contains("认真听讲，今天很棒"));
        // The second class's student does not appear while the first page is shown.
        assertTrue(shown, !shown.contains("张小红"));
        // The class runs in native graphics mode, so the saved screen has real pixels.
        TestServer.saveScreen(home, "teacher_home");

        // The second class's title opens its page: its student, with the placeholder ticket.
        findText(container, "一年级二班").performClick();
        // The second page shows its own student and none of the first class's ticket.
        awaitText(container, "张小红");
        shown = texts(container);
        assertTrue(shown, !shown.contains("张小明") && !shown.contains("周五去公园"));
        assertTrue(shown, shown.contains("用图片和文字向家长分享班级的有趣点滴"));

        // The classes tab shows the roster pages of both classes.
        home.findViewById(R.id.teacher_tab_class).performClick();
        // The tab swaps the fragment in the container; the test waits until it is the class list
        // before reading texts.
        TestServer.await(() -> page(home) instanceof ClassListFragment);
        awaitText(container, "一年级二班");
        assertTrue(texts(container).contains("一年级一班"));
    }

    @Test
    public void teacherWithoutClassesSeesChooserAndUsesToolbar() throws Exception {
        Store store = TestServer.start().store;
        JSONObject teacher = store.addUser("13900090011", "吴老师");
        // No class is added, so the home shows the choose-class page. The student under the
        // teacher's own id is the child that allows the switch at the end.
        store.addStudent(teacher.getIntValue("id"), "吴小宝", "妈妈");
        User.getCurrent().reset();
        TestServer.signIn(teacher, 0);

        TeacherMainActivity home = (TeacherMainActivity) TestServer.launch();
        // Without classes, the chooser fragment fills the container, and pressing the classes tab
        // keeps it there.
        assertTrue(page(home) instanceof ChooseClassFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.wizzard_second_create_class).getVisibility());
        home.findViewById(R.id.teacher_tab_class).performClick();
        assertTrue(page(home) instanceof ChooseClassFragment);

        // The add button opens the menu of adding a child or creating a class.
        home.findViewById(R.id.btnRight).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The menu's list is the first child of the dialog's content view; its adapter items are
        // the two entry strings.
        ListView list = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(menu.isShowing());
        assertEquals("家长添加孩子", list.getAdapter().getItem(0));
        assertEquals("老师创建班级", list.getAdapter().getItem(1));

        // A teacher who also has a child switches to the parent home.
        home.findViewById(R.id.textLeft).performClick();
        // The switch starts the parent home and finishes the teacher home.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ParentMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /** The class is gone on the server: pulling its summary to refresh shows why. */
    @Test
    public void summaryRefreshShowsServerError() throws Exception {
        Store store = TestServer.start().store;
        JSONObject teacher = store.addUser("13900090021", "钱老师");
        int classId = store.addClass(teacher.getIntValue("id"), "三年级一班").getIntValue("id");
        User.getCurrent().reset();
        TestServer.signIn(teacher, 0);
        Activity home = TestServer.launch();
        awaitText(home.findViewById(R.id.container), "三年级一班");
        // The class is removed only after its page has loaded, so the launch succeeds and only the
        // refresh meets the missing class.
        synchronized (store) {
            store.classes.remove(classId);
        }
        View refresh = home.findViewById(R.id.refreshlayout);
        // A pull is faked with a down event at y 0 and an up event at y 1000 on the refresh
        // layout; the refresh then brings back the server's class-missing error as a toast.
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        refresh.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000, 0));
        TestServer.awaitToast("班级不存在");
    }

    /**
     * Reports the fragment now held in the container; its type tells which page the home shows.
     */
    private static Fragment page(Activity home) {
        return ((TeacherMainActivity) home).getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
