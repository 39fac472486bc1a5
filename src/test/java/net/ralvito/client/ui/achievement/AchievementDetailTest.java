/*
 * Exercises an achievement's detail page as a parent: opening it from the home timeline,
 * commenting, replying, deleting an own comment, liking, the child's feedback, viewing photos and
 * server errors. openDetail sets up the store, signs in, clicks the first timeline row and waits
 * for the loaded model. It leaves backend, parent and achievement in fields for later use.
 * achievement is the store's own object, so each test checks server-side effects on it directly,
 * through its comments, "_likes" and "feedback" fields. texts flattens the on-screen text of a
 * view into lines, and send posts a comment and waits for the expected row count.
 */
package net.ralvito.client.ui.achievement;

import static net.ralvito.client.TestServer.awaitToast;
import static net.ralvito.client.TestServer.comments;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.Callable;

import net.ralvito.backend.Backend;
import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.User;
import net.ralvito.client.touchgallery.GalleryViewPager;
import net.talrolor.client.ui.ImageViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * An achievement's detail page, opened from the child's timeline on the parent home: comments,
 * replies, deleting one's own comment, likes, the child's feedback and the photos full screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AchievementDetailTest {
    /**
     * Set by openDetail, which each test must call before using these fields.
     */
    private Backend backend;
    private JSONObject parent;
    /**
     * The stored object itself, so changes the server makes to it are visible to assertions here.
     */
    private JSONObject achievement;

    /** A parent whose child has one achievement (with a comment by grandma), opened from the home. */
    private AchievementDetailActivity openDetail(String mobile, JSONArray photos) throws Exception {
        backend = TestServer.start();
        parent = backend.store.addUser(mobile, "王芳");
        JSONObject child = backend.store.addStudent(parent.getIntValue("id"), "小明", "妈妈");
        achievement = backend.store.addAchievement(child.getIntValue("id"), parent.getIntValue("id"), 0, "认真阅读", "读完了一本书");
        // The photos are placed on the stored achievement before sign-in, so the client's first
        // fetch already includes them.
        achievement.put("photos", photos);
        JSONObject grandma = backend.store.addUser(mobile + "9", "奶奶");
        // The comment is written straight into the store with a fresh store id and the
        // achievement's creation time, giving the page one existing comment from another user.
        comments(achievement).add(JSONObject.parseObject("{\"id\":" + backend.store.nextId() + ",\"creator_id\":" + grandma.getIntValue("id")
                + ",\"issuer_name\":\"奶奶\",\"content\":\"好孩子\",\"created_at\":\"" + achievement.getString("created_at") + "\"}"));
        User.getCurrent().reset();
        TestServer.signIn(parent, 1);
        Activity home = TestServer.launch();
        final ListView list = (ListView) home.findViewById(android.R.id.list);
        // The wait ends once the adapter has more entries than header rows, meaning at least one
        // timeline item has loaded.
        TestServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > list.getHeaderViewsCount();
            }
        });
        // Headers come first, so the first item's position equals the header count; with one
        // header the item is at position 1.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        // follow starts the activity the home asked to open and returns it.
        final AchievementDetailActivity detail = (AchievementDetailActivity) TestServer.follow(home);
        TestServer.await(new Callable<Boolean>() {
            public Boolean call() {
                // The model is set once the detail has loaded, and the tests read it later.
                return detail.achievementModel != null;
            }
        });
        return detail;
    }

    /**
     * A TextView contributes its text plus a newline even when hidden, but a ViewGroup is searched
     * only when visible, and other views add nothing. A visible group holding TextViews "a" and
     * "b" yields "a\nb\n".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * commentCount is the expected total including existing comments. The shown rows and the
     * stored comment list must both reach it.
     */
    private void send(Activity detail, String text, final int commentCount) {
        ((EditText) detail.findViewById(R.id.commentInput)).setText(text);
        detail.findViewById(R.id.btnSendComment).performClick();
        final ViewGroup rows = (ViewGroup) detail.findViewById(R.id.comment_container);
        TestServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() == commentCount;
            }
        });
        assertEquals(commentCount, comments(achievement).size());
    }

    @Test
    public void commentReplyDeleteAndLike() throws Exception {
        final AchievementDetailActivity detail = openDetail("13900000711", new JSONArray());
        final ViewGroup rows = (ViewGroup) detail.findViewById(R.id.comment_container);
        assertTrue(texts(detail.findViewById(R.id.achievement_item)).contains("读完了一本书"));
        // The one comment added in openDetail is shown as a single line with name and text.
        assertEquals("奶奶: 好孩子\n", texts(rows));

        send(detail, "真棒", 2);
        assertEquals("真棒", comments(achievement).get(1).getString("content"));
        assertEquals("奶奶: 好孩子\n王芳: 真棒\n", texts(rows));

        // Clicking another user's comment switches the input into reply mode, shown through the
        // hint.
        rows.getChildAt(0).performClick();
        assertEquals("回复奶奶:", ((EditText) detail.findViewById(R.id.commentInput)).getHint().toString());
        send(detail, "谢谢奶奶", 3);
        // The new third comment's reply_to points to the id of the first comment, the one it
        // answers.
        assertEquals(comments(achievement).get(0).getIntValue("id"), comments(achievement).get(2).getIntValue("reply_to"));
        assertEquals("奶奶: 好孩子\n王芳: 真棒\n王芳@奶奶: 谢谢奶奶\n", texts(rows));

        // Row 1 is the parent's own comment; its menu's first option deletes it, as the count
        // dropping to 2 shows.
        rows.getChildAt(1).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // The dialog's option list is the first child of its content view.
        ListView options = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        TestServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() == 2;
            }
        });
        assertEquals(2, comments(achievement).size());
        assertEquals("奶奶: 好孩子\n王芳@奶奶: 谢谢奶奶\n", texts(rows));

        detail.findViewById(R.id.like_button).performClick();
        final TextView liked = (TextView) detail.findViewById(R.id.like_hint);
        TestServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return liked.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("王芳", liked.getText().toString());
        // The store records likes as a list of user ids under "_likes".
        assertTrue(((List<?>) achievement.get("_likes")).contains(parent.getIntValue("id")));
    }

    @Test
    public void childGivesFeedback() throws Exception {
        final AchievementDetailActivity detail = openDetail("13900000712", new JSONArray());
        detail.findViewById(R.id.feedback).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        Activity feedback = TestServer.start(open);
        assertEquals("小明说说，谢谢鼓励", ((TextView) feedback.findViewById(R.id.title)).getText().toString());
        // Choosing an option finishes the screen at once. The store is updated from the server
        // side, so it is read under the store lock while waiting.
        feedback.findViewById(R.id.button3).performClick();
        assertTrue(feedback.isFinishing());
        TestServer.await(new Callable<Boolean>() {
            public Boolean call() {
                synchronized (backend.store) {
                    return achievement.getIntValue("feedback") != 0;
                }
            }
        });
        // The option behind button3 is stored as the value 4.
        assertEquals(4, achievement.getIntValue("feedback"));
        // The result is delivered by hand, which Robolectric does not do on its own. The child's
        // line then appears first, ahead of the existing comment.
        shadowOf(detail).receiveResult(open, shadowOf(feedback).getResultCode(), shadowOf(feedback).getResultIntent());
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.comment_container);
        assertEquals("小明: 我学到了有趣的东西！\n奶奶: 好孩子\n", texts(rows));
    }

    private static void touch(View view, int action, float x) {
        // A single-pointer event at (x, 100) with down time and event time both now; the caller's
        // sequence of actions forms the gesture, and each event is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 100, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void photosOpenFullScreen() throws Exception {
        JSONArray photos = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            // Each photo URL points at a file the test server serves under its base address.
            photos.add(JSONObject.parseObject("{\"url\":\"" + TestServer.start().store.base + "/files/icons/" + i + ".png\"}"));
        }
        AchievementDetailActivity detail = openDetail("13900000713", photos);
        final RecyclerView grid = (RecyclerView) detail.findViewById(R.id.image_list);
        TestServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getChildCount() == 3;
            }
        });
        // Tapping the second photo must open the viewer at index 1 of the three photos.
        grid.getChildAt(1).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        Activity viewer = TestServer.start(open);
        assertEquals(ImageViewerActivity.class, viewer.getClass());
        GalleryViewPager pager = (GalleryViewPager) viewer.findViewById(R.id.viewer);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());

        // A drag from x 400 to 100, leftward, moves one page forward, from 1 to 2, without closing
        // the viewer.
        touch(pager, MotionEvent.ACTION_DOWN, 400);
        touch(pager, MotionEvent.ACTION_MOVE, 250);
        touch(pager, MotionEvent.ACTION_MOVE, 100);
        touch(pager, MotionEvent.ACTION_UP, 100);
        assertEquals(2, pager.getCurrentItem());
        assertFalse(viewer.isFinishing());

        // A press and release at the same spot with no move counts as a tap, which closes the
        // viewer.
        touch(pager, MotionEvent.ACTION_DOWN, 200);
        touch(pager, MotionEvent.ACTION_UP, 200);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void serverErrorsAreShownAndNothingChanges() throws Exception {
        final AchievementDetailActivity detail = openDetail("13900000714", new JSONArray());
        // Removing the achievement under the store lock makes every later server call on it fail.
        synchronized (backend.store) {
            backend.store.achievements.remove(achievement.getIntValue("id"));
        }
        EditText input = (EditText) detail.findViewById(R.id.commentInput);
        input.setText("还在吗");
        detail.findViewById(R.id.btnSendComment).performClick();
        awaitToast("记录不存在");
        // After the error the typed text stays in the input, and only the existing comment row
        // remains.
        assertEquals("还在吗", input.getText().toString());
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.comment_container)).getChildCount());

        // Old toasts are cleared so the next awaitToast cannot match the previous error.
        ShadowToast.reset();
        detail.findViewById(R.id.like_button).performClick();
        awaitToast("记录不存在");
        assertEquals(View.GONE, detail.findViewById(R.id.like_hint).getVisibility());
        // The failed like leaves both the hint and the model's liked state unchanged.
        assertFalse(detail.achievementModel.isLiked());
    }
}
