/*
 * Robolectric tests cover the parent home: switching children and tabs, the empty state, family
 * invitations, and merging a child that a teacher added. Each test starts the server, seeds the
 * store and opens the home through openHome. The helpers list, openProfile, openMerge and invite
 * then find screens by what is shown. The store and the screens are compared after each step, and
 * store changes made while screens are open are done inside synchronized blocks on it. swipeLeft
 * sends raw touch events to move the children's pager one page right.
 */
package net.ralvito.client.ui.parent;

import static net.ralvito.client.TestServer.idle;
import static net.ralvito.client.TestServer.text;
import static net.ralvito.client.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import net.ralvito.backend.Store;
import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.User;
import net.ralvito.client.ui.family.InviteCongratsActivity;
import net.ralvito.client.ui.family.SendSmsActivity;
import net.ralvito.client.ui.teacher.TeacherMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The parent home: its tabs and children, the family tab's invitations and merging an invited child. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParentMainActivityTest {
    /**
     * The running server's store, seeded by each test and used by invitedChild.
     */
    private Store store;
    /**
     * Set by openHome; list and the other helpers look up views in it.
     */
    private Activity home;

    @Test
    public void childrenTabsAndSwitchToTeacher() throws Exception {
        store = TestServer.start().store;
        JSONObject mom = store.addUser("13800000621", "王妈妈");
        int uid = mom.getIntValue("id");
        // Two children with one record each, so the timeline pager has two pages; the class gives
        // this parent a teacher side to switch to.
        store.addAchievement(store.addStudent(uid, "小明", "妈妈").getIntValue("id"), uid, 0, "画画", "画了一只猫");
        store.addAchievement(store.addStudent(uid, "小红", "妈妈").getIntValue("id"), uid, 0, "跳绳", "跳了一百下");
        store.addClass(uid, "一年级一班");
        openHome(mom);
        waitFor(() -> text(list()).contains("小明\n") && text(list()).contains("画了一只猫"));
        assertTrue(home.findViewById(R.id.tab_childs).isSelected());
        TestServer.saveScreen(home, "parent_home");

        // One left swipe moves the timeline to the second child.
        swipeLeft(home.findViewById(R.id.tabs_body));
        waitFor(() -> text(list()).contains("小红\n") && text(list()).contains("跳了一百下"));

        home.findViewById(R.id.tab_family).performClick();
        waitFor(() -> text(list()).contains("邀请家庭成员"));
        home.findViewById(R.id.tab_explore).performClick();
        waitFor(() -> home.findViewById(R.id.explore).isShown());
        assertEquals("亲子专栏", ((TextView) home.findViewById(R.id.title)).getText().toString());
        home.findViewById(R.id.tab_profile).performClick();
        // The profile tab shows the signed-in parent's mobile number, and the explore web view is
        // hidden once another tab is shown.
        waitFor(() -> text(home.findViewById(R.id.fragment_wrapper)).contains("13800000621"));
        assertFalse(home.findViewById(R.id.explore).isShown());
        home.findViewById(R.id.tab_childs).performClick();
        waitFor(() -> text(list()).contains("画了一只猫"));

        // The toolbar's right text switches to the teacher home and finishes the parent home.
        TextView toTeacher = (TextView) home.findViewById(R.id.textRight);
        assertEquals(home.getString(R.string.toolbar_switch_to_teacher), toTeacher.getText().toString());
        toTeacher.performClick();
        assertTrue(home.isFinishing());
        assertEquals(TeacherMainActivity.class, TestServer.follow(home).getClass());
    }

    @Test
    public void noChildrenShowsBanner() throws Exception {
        store = TestServer.start().store;
        openHome(store.addUser("13800000622", "赵妈妈"));
        // With no children the home shows the indicator banner, no timeline list and no toolbar
        // switch; the family tab keeps the banner and shows its own title.
        assertTrue(home.findViewById(R.id.indicator).isShown());
        assertNull(home.findViewById(android.R.id.list));
        assertFalse(home.findViewById(R.id.textRight).isShown());
        home.findViewById(R.id.tab_family).performClick();
        idle(300);
        assertTrue(home.findViewById(R.id.indicator).isShown());
        assertEquals("家人", ((TextView) home.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void familyMembersAndInvitations() throws Exception {
        store = TestServer.start().store;
        JSONObject mom = store.addUser("13800000631", "孙妈妈");
        JSONObject dad = store.addUser("13800000632", "孙爸爸");
        JSONObject grandpa = store.addUser("13800000633", "孙爷爷");
        int child = store.addStudent(mom.getIntValue("id"), "小军", "妈妈").getIntValue("id");
        store.parents.get(child).put(dad.getIntValue("id"), "爸爸");
        openHome(mom);
        home.findViewById(R.id.tab_family).performClick();
        // Members are listed as "role - name" followed by the mobile number, one parent after the
        // other.
        waitFor(() -> text(list()).contains("妈妈 - 孙妈妈\n13800000631\n爸爸 - 孙爸爸\n13800000632"));

        // an existing account: the congratulation screen
        Intent next = nextStarted(invite("爷爷", "13800000633"));
        assertEquals(InviteCongratsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(text(TestServer.start(next).getWindow().getDecorView()).contains("爷爷"));
        assertEquals("爷爷", store.parents.get(child).get(grandpa.getIntValue("id")));

        // a new one: the SMS screen for that number
        next = nextStarted(invite("奶奶", "13900000634"));
        assertEquals(SendSmsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("invite.parent.sms", next.getAction());
        assertEquals("13900000634", next.getStringExtra("mobile"));
        assertTrue(text(TestServer.start(next).getWindow().getDecorView()).contains("奶奶"));
        assertTrue(store.parents.get(child).containsValue("奶奶"));
    }

    @Test
    public void badMobileRefusedAndNothingSent() throws Exception {
        store = TestServer.start().store;
        JSONObject mom = store.addUser("13800000641", "钱妈妈");
        int child = store.addStudent(mom.getIntValue("id"), "小芳", "妈妈").getIntValue("id");
        openHome(mom);
        home.findViewById(R.id.tab_family).performClick();
        // A mobile that is not digits is refused with a toast; the invite screen stays open and
        // the child keeps its single parent.
        Activity invite = invite("爸爸", "电话");
        idle(500);
        assertEquals(home.getString(R.string.input_problem_mobile), ShadowToast.getTextOfLatestToast());
        assertFalse(invite.isFinishing());
        assertEquals(1, store.parents.get(child).size());
    }

    @Test
    public void mergeInvitedChildOrKeepApart() throws Exception {
        store = TestServer.start().store;
        JSONObject mom = store.addUser("13800000651", "周妈妈");
        int uid = mom.getIntValue("id");
        int first = store.addStudent(uid, "小周", "妈妈").getIntValue("id");
        // Two children with invitation messages besides the first; the third one also gets a
        // record with creator 0, whose owner is checked after the merge.
        int apart = invitedChild(uid, "小周周");
        int merged = invitedChild(uid, "周小");
        JSONObject record = store.addAchievement(merged, 0, 0, "识字", "认识了十个字");
        openHome(mom);

        // keeping the second child apart: its invitation goes, and the profile's merge entry
        Activity profile = openProfile(1);
        // Each openMerge call opens the merge screen again from the same profile.
        openMerge(profile).onBackPressed(); // backing out keeps all three children
        assertEquals(3, User.getCurrent().getChildren().size());
        assertEquals(3, ((ViewPager) home.findViewById(R.id.tabs_body)).getAdapter().getCount());
        Activity merge = openMerge(profile);
        ListView choices = (ListView) merge.findViewById(R.id.select_student_container);
        assertEquals(3, choices.getCount());
        // Confirming with no choice sends nothing and leaves the screen open.
        merge.findViewById(R.id.merge_confirm).performClick(); // nothing chosen: nothing sent
        idle(300);
        assertFalse(merge.isFinishing());
        // The third choice is the one that keeps the child apart: afterwards the child's
        // invitation messages are empty and the child still exists.
        choices.performItemClick(choices.getChildAt(2), 2, choices.getItemIdAtPosition(2));
        merge.findViewById(R.id.merge_confirm).performClick();
        waitFor(merge::isFinishing);
        assertTrue(store.students.get(apart).getJSONArray("messages").isEmpty());
        // Delivers the merge screen's result code to the profile as a real return would, after
        // which the profile hides its merge entry.
        shadowOf(profile).receiveResult(new Intent(profile, merge.getClass()), shadowOf(merge).getResultCode(), null);
        assertFalse(profile.findViewById(R.id.leave_message).isShown());

        // merging the third into the first: its records move there and its profile closes
        profile = openProfile(2);
        merge = openMerge(profile);
        choices = (ListView) merge.findViewById(R.id.select_student_container);
        assertTrue(text(choices).contains("是小周\n把周小的记录并入小周的记录"));
        choices.performItemClick(choices.getChildAt(0), 0, choices.getItemIdAtPosition(0));
        merge.findViewById(R.id.merge_confirm).performClick();
        waitFor(merge::isFinishing);
        assertFalse(store.students.containsKey(merged));
        // The record that belonged to the merged child now carries the first child's id.
        assertEquals(first, record.getIntValue("student_id"));
        shadowOf(profile).receiveResult(new Intent(profile, merge.getClass()), shadowOf(merge).getResultCode(), null);
        // The profile of the merged child closes, the local User drops that child, and the
        // kept-apart child moves to index 1.
        assertTrue(profile.isFinishing());
        assertNull(User.getCurrent().findChild(merged));
        assertEquals(apart, User.getCurrent().getChildren().get(1).getId());
    }

    @Test
    public void failedMergeHidesTheLoading() throws Exception {
        store = TestServer.start().store;
        JSONObject mom = store.addUser("13800000652", "吴妈妈");
        int uid = mom.getIntValue("id");
        int first = store.addStudent(uid, "小吴", "妈妈").getIntValue("id");
        int invited = invitedChild(uid, "吴小");
        openHome(mom);
        Activity merge = openMerge(openProfile(1));
        ListView choices = (ListView) merge.findViewById(R.id.select_student_container);
        // the invitation was answered elsewhere meanwhile, and the other child is gone
        synchronized (store) {
            store.students.get(invited).getJSONArray("messages").clear();
            store.students.remove(first);
        }
        // Each attempt shows a loading dialog that must be hidden again once the failure comes
        // back, with the merge screen kept open.
        for (int pos : new int[] {1, 0}) {
            choices.performItemClick(choices.getChildAt(pos), pos, choices.getItemIdAtPosition(pos));
            merge.findViewById(R.id.merge_confirm).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(merge.isFinishing());
        }
    }

    /** A child a teacher added for this parent, with the invitation message the backend leaves. */
    private int invitedChild(int parentId, String name) {
        JSONObject student = store.addStudent(parentId, name, "妈妈");
        JSONObject message = JSONObject.parseObject("{'action':'net.ralvito.INVITED_BY_TEACHER','teacher_name':'张老师'}");
        message.put("id", store.nextId());
        student.getJSONArray("messages").add(message);
        return student.getIntValue("id");
    }

    /** Swipes the timeline to the child's page and taps its header. */
    private Activity openProfile(int page) throws Exception {
        home.findViewById(R.id.tab_childs).performClick();
        // Swipes until the pager reaches the given page; a page past the last child would never be
        // reached.
        while (((ViewPager) home.findViewById(R.id.tabs_body)).getCurrentItem() < page) {
            swipeLeft(home.findViewById(R.id.tabs_body));
        }
        idle(200);
        // The header of the shown child's timeline opens that child's profile.
        list().findViewById(R.id.header_profile).performClick();
        return TestServer.follow(home);
    }

    private static Activity openMerge(Activity profile) throws Exception {
        // The merge entry must be shown before it is tapped, so this also checks that an invited
        // child's profile offers it.
        assertTrue(profile.findViewById(R.id.leave_message).isShown());
        profile.findViewById(R.id.leave_message).performClick();
        return TestServer.follow(profile);
    }

    /** Opens the invite screen from the family tab's footer, picks the role and sends the number. */
    private Activity invite(String role, String mobile) throws Exception {
        waitFor(() -> list().findViewById(R.id.footer_text).isShown());
        ((View) list().findViewById(R.id.footer_text).getParent()).performClick();
        Activity invite = TestServer.follow(home);
        invite.findViewById(R.id.invite_role).performClick();
        ListView roles = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The role's row in the dialog is its index in the role_list array; a role missing from it
        // gives -1.
        int i = Arrays.asList(invite.getResources().getStringArray(R.array.role_list)).indexOf(role);
        roles.performItemClick(roles.getChildAt(i), i, i);
        ((EditText) invite.findViewById(R.id.invite_mobile_input)).setText(mobile);
        invite.findViewById(R.id.confirm).performClick();
        return invite;
    }

    private static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // Polls for the next started intent, storing it in the array so the lambda can set it,
        // then requires the activity to have finished.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertTrue(activity.isFinishing());
        return next[0];
    }

    private void openHome(JSONObject user) throws Exception {
        User.getCurrent().reset(); // signIn keeps the lists a used User has read
        TestServer.signIn(user, 1);
        home = TestServer.launch();
        // The signed-in parent must land on the parent home; 300 ms of idling lets its first load
        // start.
        assertEquals(ParentMainActivity.class, home.getClass());
        idle(300);
    }

    /** The timeline, or on the family tab the members list. */
    private ListView list() {
        View tab = home.findViewById(R.id.fragment_wrapper);
        // Prefers the shown family members list under the tab wrapper and falls back to the
        // timeline's list.
        return (ListView) (TestServer.shown(tab, R.id.list) != null ? TestServer.shown(tab, R.id.list) : TestServer.shown(tab, android.R.id.list));
    }

    private static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        // A right-to-left drag at half height, from 90% to 10% of the width in 100 ms; on a
        // 480-pixel-wide view that is from 432 to 48.
        float w = v.getWidth(), y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w * 0.5f, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
    }
}
