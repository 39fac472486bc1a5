/*
 * Robolectric tests drive the parent home's achievement timeline against an in-process test
 * server. Each test seeds users, a child and records straight into the backend Store, signs in
 * through openHome, and then acts only through the views. After each action, waitFor polls until
 * both the shown text and the Store agree. The row and find helpers walk the live view tree to
 * reach a record's row by its visible text. Store changes made while the home is open are wrapped
 * in synchronized blocks on the store.
 */
package net.ralvito.client.ui.achievement;

import static net.ralvito.client.TestServer.comments;
import static net.ralvito.client.TestServer.sendComment;
import static net.ralvito.client.TestServer.text;
import static net.ralvito.client.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gc.materialdesign.widgets.Dialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import net.ralvito.backend.Store;
import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The child's timeline on the parent home: likes, comments and replies, deletes and refresh. */
@RunWith(RobolectricTestRunner.class)
public class AchievementFragmentTest {
    /**
     * Set by openHome; list, row and every view lookup in the tests read from this activity.
     */
    private Activity home;

    @Test
    public void likeCommentReplyDeleteAndRefresh() throws Exception {
        // The server starts per test, and its Store is what the assertions check against the UI.
        Store store = TestServer.start().store;
        JSONObject mom = store.addUser("13800000601", "王妈妈");
        JSONObject dad = store.addUser("13800000602", "王爸爸");
        int child = store.addStudent(mom.getIntValue("id"), "小明", "妈妈").getIntValue("id");
        // Adds the second parent by putting his id and role straight into the child's parents map,
        // so the shared record and comments are visible to both.
        store.parents.get(child).put(dad.getIntValue("id"), "爸爸");
        JSONObject a = store.addAchievement(child, mom.getIntValue("id"), 0, "画画", "画了一只猫");
        // An existing comment by the other parent, appended directly to the record's comment list;
        // its id is taken from the store's counter so the later reply can be matched by reply_to.
        JSONObject dadSays = JSONObject.parseObject("{'content':'画得好','issuer_name':'王爸爸'}");
        dadSays.put("id", store.nextId());
        dadSays.put("creator_id", dad.getIntValue("id"));
        comments(a).add(dadSays);
        openHome(mom);

        // The like button toggles: the first click adds the signed-in parent's name, followed by a
        // line break, to the row and one entry to _likes; the second click removes both.
        row("画了一只猫").findViewById(R.id.like_button).performClick();
        waitFor(() -> text(row("画了一只猫")).contains("王妈妈\n") && ((List<?>) a.get("_likes")).size() == 1);
        row("画了一只猫").findViewById(R.id.like_button).performClick();
        waitFor(() -> ((List<?>) a.get("_likes")).isEmpty() && !text(row("画了一只猫")).contains("王妈妈\n"));

        // a comment: the tab bar hides while the box is open
        View tabBar = home.findViewById(R.id.fragment_container);
        // Opening the comment box hides the container looked up as the tab bar; sending restores
        // it, as the wait at the next check shows.
        row("画了一只猫").findViewById(R.id.comment_button).performClick();
        assertFalse(tabBar.isShown());
        sendComment(home, "真棒");
        // Own comments are shown as "name: text", and the input box is hidden again once the
        // comment is sent.
        waitFor(() -> text(row("画了一只猫")).contains("王妈妈: 真棒") && tabBar.isShown());
        assertFalse(home.findViewById(R.id.add_comment).isShown());
        // a reply to dad's comment
        find(row("画了一只猫"), "王爸爸: 画得好").performClick();
        assertEquals("回复王爸爸:", ((EditText) home.findViewById(R.id.commentInput)).getHint().toString());
        sendComment(home, "谢谢");
        waitFor(() -> text(row("画了一只猫")).contains("王妈妈@王爸爸: 谢谢"));
        // The list now holds the seeded comment, the sent one and the reply, so index 2 is the
        // reply and must point at the seeded comment's id.
        assertEquals(dadSays.getIntValue("id"), comments(a).get(2).getIntValue("reply_to"));
        // deleting one's own comment through its menu
        find(row("画了一只猫"), "王妈妈: 真棒").performClick();
        // The menu is the first child of the dialog's content view, and its item 0 deletes the
        // comment.
        ListView menu = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        // Back to two comments: only the deleted one is gone from both the row and the store.
        waitFor(() -> !text(row("画了一只猫")).contains("真棒") && comments(a).size() == 2);

        // deleting the achievement after confirming
        row("画了一只猫").findViewById(R.id.item_detail).performClick();
        // Tapping the row's detail area asks for confirmation, and the dialog names the record's
        // title.
        Dialog confirm = (Dialog) ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.getWindow().getDecorView()).contains("画画"));
        confirm.getButtonAccept().performClick();
        waitFor(() -> !text(list()).contains("画了一只猫"));
        assertFalse(store.achievements.containsKey(a.getIntValue("id")));
        // The total counter drops to zero with the only record removed.
        assertEquals("0", ((TextView) home.findViewById(R.id.achievement_total)).getText().toString());

        // pulling down picks up what dad recorded meanwhile (last, as it reloads the user, which
        // the homes left open by earlier tests follow)
        synchronized (store) {
            // Locked on the store because the app's server threads may be reading it while the
            // home is open.
            store.addAchievement(child, dad.getIntValue("id"), 0, "跳绳", "跳了一百下");
        }
        View refresh = home.findViewById(R.id.swipe_refresh);
        // A pull-down gesture with shared timestamps: down at y 50, a move 50 ms later to y 400,
        // then up after 100 ms, which is 350 pixels of drag on the refresh layout.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        waitFor(() -> text(list()).contains("跳了一百下"));
        // The refreshed list and the total now show the one record the other parent added.
        assertEquals("1", ((TextView) home.findViewById(R.id.achievement_total)).getText().toString());
    }

    @Test
    public void emptyCommentNotSentAndServerErrorShown() throws Exception {
        Store store = TestServer.start().store;
        JSONObject mom = store.addUser("13800000611", "李妈妈");
        int child = store.addStudent(mom.getIntValue("id"), "小亮", "妈妈").getIntValue("id");
        JSONObject a = store.addAchievement(child, mom.getIntValue("id"), 0, "唱歌", "唱了一首歌");
        openHome(mom);

        row("唱了一首歌").findViewById(R.id.comment_button).performClick();
        // Sending an empty comment must not reach the server.
        sendComment(home, "");
        // Half a second of main-loop time lets any request that was sent complete before the store
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(comments(a).isEmpty());

        // gone on the server: the like is refused with the server's message
        synchronized (store) {
            // The record is removed only on the server, so the row stays on screen and the next
            // like is answered with an error.
            store.achievements.remove(a.getIntValue("id"));
        }
        row("唱了一首歌").findViewById(R.id.like_button).performClick();
        waitFor(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refused like must not show the parent's name on the row.
        assertFalse(text(row("唱了一首歌")).contains("李妈妈\n"));
    }

    @Test
    public void leftTimelineNoLongerFollowsTheUser() throws Exception {
        Store store = TestServer.start().store;
        JSONObject mom = store.addUser("13800000612", "赵妈妈");
        store.addAchievement(store.addStudent(mom.getIntValue("id"), "小兰", "妈妈").getIntValue("id"), mom.getIntValue("id"), 0, "读书", "读了一本书");
        openHome(mom);
        // Counts fragments registered with User before the tab switches, so any registered and
        // never removed would raise the count.
        int before = timelinesFollowingUser();
        // Leaving the timeline tab and coming back twice; each return waits until the record is
        // shown again.
        for (int i = 0; i < 2; i++) {
            home.findViewById(R.id.tab_family).performClick();
            TestServer.idle(300);
            home.findViewById(R.id.tab_childs).performClick();
            waitFor(() -> text(list()).contains("读了一本书"));
        }
        assertEquals(before, timelinesFollowingUser());
    }

    /**
     * Reads User's private static listeners list by reflection; get(null) works because the field
     * is static, and each AchievementFragment in it is counted.
     */
    private static int timelinesFollowingUser() throws Exception {
        Field field = User.class.getDeclaredField("listeners");
        field.setAccessible(true);
        int count = 0;
        for (Object listener : (List<?>) field.get(null)) {
            count += listener instanceof AchievementFragment ? 1 : 0;
        }
        return count;
    }

    private void openHome(JSONObject user) throws Exception {
        User.getCurrent().reset(); // signIn keeps the lists a used User has read
        TestServer.signIn(user, 1);
        home = TestServer.launch();
        // Waits until the list has more than one child view before any test acts on it.
        waitFor(() -> list().getChildCount() > 1);
    }

    private ListView list() {
        return (ListView) home.findViewById(android.R.id.list);
    }

    /** The timeline row that shows the text. */
    private View row(String content) {
        View v = find(list(), content);
        while (!(v instanceof AchievementItemView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The shown TextView under the view whose text contains the given text. */
    private static View find(View v, String content) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(content)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && v.isShown() && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), content);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
