/*
 * Tests that the class's teacher list works for a parent and for a teacher, against the shared
 * test backend. seed must run first: it fills the fields that both tests read, with one class, its
 * creating teacher, a parent with one enrolled child, and a second teacher with a title. The
 * parent test reaches the list from the class feed. It edits the child's in-class name and then
 * removes the child. The teacher test reaches the list from the roster tab, invites teachers and
 * leaves. Checks read the shown rows through text and the backend Store's maps.
 */
package net.albelor.client.ui.school;

import static net.albelor.client.ui.school.ClassFeedTest.openAsParent;
import static net.albelor.client.ui.school.ClassFeedTest.text;
import static net.ralvito.client.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.ralvito.backend.Store;
import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.User;
import net.talrolor.client.ui.InviteTeacherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The class's teachers: a parent's view from the feed's header, and a teacher's own from the roster. */
@RunWith(RobolectricTestRunner.class)
public class TeacherListTest {
    /**
     * The Store of the backend that TestServer.start creates only once, so users and classes from
     * earlier tests are still in it.
     */
    private Store store;
    private JSONObject teacher, mom;
    private int classId, child;

    /**
     * The mobile prefix plus "1", "2" and "3" gives the three users, so "1390001300" yields
     * 13900013001, 13900013002 and 13900013003. Each test passes its own prefix so that its users
     * differ from other tests' users in the shared store.
     */
    private void seed(String mobile) {
        store = TestServer.start().store;
        teacher = store.addUser(mobile + "1", "孙老师");
        mom = store.addUser(mobile + "2", "钱妈妈");
        // The user who creates the class is later listed with the title 班主任 (checked on the
        // teacher list).
        classId = store.addClass(teacher.getIntValue("id"), "四年级三班").getIntValue("id");
        child = store.addStudent(mom.getIntValue("id"), "钱小宝", "妈妈").getIntValue("id");
        store.enroll(classId, child);
        // The second teacher joins with the title 数学老师, which the list shows under the name.
        store.addTeacher(classId, store.addUser(mobile + "3", "吴老师").getIntValue("id"), "数学老师");
    }

    @Test
    public void parentSeesTeachersSetsNicknameAndRemovesChild() throws Exception {
        seed("1390001300");
        Activity feed = openAsParent(mom, "四年级三班", classId);
        ListView feedList = (ListView) feed.findViewById(android.R.id.list);
        // The feed header joins the teachers' names with "、". waitFor counts a RuntimeException,
        // such as from rows not built yet, as not ready and keeps polling.
        waitFor(() -> text(feedList).contains("孙老师、吴老师"));
        // Row 0 is the feed's header. follow then starts each activity it opened and returns the
        // last one.
        feedList.getChildAt(0).performClick();
        Activity teachers = TestServer.follow(feed);
        assertEquals(TeacherListActivity.class, teachers.getClass());
        ListView list = (ListView) teachers.findViewById(android.R.id.list);
        // text puts each shown TextView on its own line, so "孙老师\n班主任\n" means the name's view is
        // directly followed by the title's view.
        waitFor(() -> text(list).contains("孙老师\n班主任\n") && text(list).contains("吴老师\n数学老师\n"));
        // Only parent mode has this row, and before any edit it shows the child's own name.
        assertTrue(text(list).contains("钱小宝在本班的称呼\n钱小宝\n"));

        // the child's nickname, through the text editor
        teachers.findViewById(R.id.in_class_container).performClick();
        // The editor is started by hand from the intent the list fired. Its result goes back to
        // the list through receiveResult, so the list can send the new name.
        Intent edit = shadowOf(teachers).getNextStartedActivity();
        Activity editor = TestServer.start(edit);
        ((EditText) editor.findViewById(R.id.text_editor_input)).setText("小宝");
        editor.findViewById(R.id.confirm).performClick();
        shadowOf(teachers).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor(() -> text(list).contains("钱小宝在本班的称呼\n小宝\n"));
        // store.enrolled maps class id to child id to that child's in-class name.
        assertEquals("小宝", store.enrolled.get(classId).get(child));

        // taking the child out of the class closes the list and then the class's feed
        teachers.findViewById(R.id.button_remove_class).performClick();
        // Removing the child finishes the teacher list first. The test then waits separately for
        // the feed that opened it to finish.
        waitFor(() -> teachers.isFinishing());
        assertFalse(store.enrolled.get(classId).containsKey(child));
        waitFor(() -> feed.isFinishing());
        // After removal the repository no longer has this class cached for the child.
        assertNull(ClassRepository.getInstance().findCachedClass(child, classId));
    }

    @Test
    public void teacherInvitesTeacherAndLeaves() throws Exception {
        seed("1390001301");
        // the class roster's header opens the teachers' list in teacher mode
        ClassFeedTest.signIn(teacher, 0);
        Activity home = TestServer.launch();
        home.findViewById(R.id.teacher_tab_class).performClick();
        // awaitText lays the decor view out at 1080x1800 on each turn, so the roster's rows exist
        // before findText looks for the header.
        TestServer.awaitText(home.getWindow().getDecorView(), "本班老师");
        // findText needs a shown view whose whole text equals the string, not only one that
        // contains it.
        TestServer.findText(home.findViewById(R.id.container), "本班老师").performClick();
        Activity teachers = TestServer.follow(home);
        assertEquals(TeacherListActivity.class, teachers.getClass());
        ListView list = (ListView) teachers.findViewById(android.R.id.list);
        waitFor(() -> text(list).contains("吴老师"));
        // Teacher mode has no in-class name row for a child.
        assertFalse(text(list).contains("在本班的称呼"));

        // a teacher already in the class is refused with the server's message; a new one is added
        list.getChildAt(list.getChildCount() - 1).performClick();
        InviteTeacherActivity invite = (InviteTeacherActivity) TestServer.follow(teachers);
        ((EditText) invite.findViewById(R.id.invite_teacher_name)).setText("吴老师");
        ((EditText) invite.findViewById(R.id.invite_teacher_mobile)).setText("13900013013");
        invite.findViewById(R.id.btn_invite).performClick();
        waitFor(() -> "这位老师已经在班级里了".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) invite.findViewById(R.id.invite_teacher_name)).setText("郑老师");
        ((EditText) invite.findViewById(R.id.invite_teacher_mobile)).setText("13900013019");
        invite.findViewById(R.id.btn_invite).performClick();
        waitFor(() -> "已成功邀请郑老师".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> text(list).contains("郑老师"));
        // Three teachers remain: the creator, 吴老师 and the newly invited 郑老师. The refused invite
        // added nobody.
        assertEquals(3, store.teachers.get(classId).size());

        // the teacher leaves the class
        teachers.findViewById(R.id.button_remove_class).performClick();
        waitFor(() -> teachers.isFinishing());
        assertFalse(store.teachers.get(classId).containsKey(teacher.getIntValue("id")));
        // The app drops the left class from ClassRepository once the server has removed the
        // teacher. This was the teacher's only class, so the user's teacher classes end up empty.
        waitFor(() -> ClassRepository.getInstance().getClassById(classId) == null);
        assertTrue(User.getCurrent().getTeacherClasses().isEmpty());
    }
}
