/*
 * Tests ClassActivity, the class feed, against the in-process test backend, and holds static
 * helpers that AddTicketTest also imports. seed fills the store with a class, its teacher, a
 * parent's enrolled child, a notice with one teacher comment and a shared-link ticket. Each test
 * then signs in through signIn and opens the feed from the home screen with openAsTeacher or
 * openAsParent. Assertions compare the flattened text of views. The helpers read only visible
 * views, one line per TextView, so assertions follow what is on screen.
 */
package net.albelor.client.ui.school;

import static net.ralvito.client.TestServer.comments;
import static net.ralvito.client.TestServer.sendComment;
import static net.ralvito.client.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.ralvito.backend.Store;
import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.ListResultCallback;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.model.TicketNotifier;
import net.ralvito.client.model.TicketRepository;
import net.ralvito.client.ticket.Ticket;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.model.User;
import net.talrolor.client.ui.AddTicketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The class feed as its teacher and a child's parent see it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassFeedTest {
    /**
     * Filled by seed, which each test calls first.
     */
    private Store store;
    private JSONObject teacher, mom, notice, link;
    private int classId;

    /** A class with its teacher's notice (with the teacher's comment) and a shared link, and a child's mother. */
    private void seed(String mobile) {
        store = TestServer.start().store;
        teacher = store.addUser(mobile + "1", "周老师");
        mom = store.addUser(mobile + "2", "王妈妈");
        classId = store.addClass(teacher.getIntValue("id"), "二年级一班").getIntValue("id");
        int child = store.addStudent(mom.getIntValue("id"), "王小明", "妈妈").getIntValue("id");
        store.enroll(classId, child);
        notice = store.addTicket(classId, teacher.getIntValue("id"), "春游", "周五去公园春游");
        // Added straight into the notice's comment list with the teacher as creator, so the feed
        // shows it as the issuer name, a colon and the content.
        JSONObject comment = new JSONObject();
        comment.put("id", store.nextId());
        comment.put("creator_id", teacher.getIntValue("id"));
        comment.put("issuer_name", "周老师");
        comment.put("content", "记得带水");
        comments(notice).add(comment);
        // An empty title and content with an attached article make this the shared-link row, shown
        // by the article's title.
        link = store.addTicket(classId, teacher.getIntValue("id"), "", "");
        JSONObject article = new JSONObject();
        article.put("title", "安全小知识");
        article.put("url", "http://example.com/safety");
        link.put("article", article);
    }

    @Test
    public void teacherAndParentSeeSameNoticesAndComment() throws Exception {
        seed("1390001100");
        Activity feed = openAsTeacher(teacher, "周五去公园春游");
        // Waits for the shared link's title, which shows that the seeded tickets have been listed.
        waitFor(() -> rows(feed).contains("安全小知识"));
        String teacherSees = rows(feed);
        // The notice text followed by a newline means it ends one TextView's text in the flattened
        // rows.
        assertTrue(teacherSees, teacherSees.contains("周五去公园春游\n") && teacherSees.contains("周老师: 记得带水"));

        Activity parentFeed = openAsParent(mom, "二年级一班", classId);
        // The parent's list also carries a header naming the teacher. rows skips headers, so the
        // next assertion compares notice rows only.
        waitFor(() -> rows(parentFeed).contains("安全小知识") && text(list(parentFeed)).contains("本班老师\n周老师\n"));
        assertEquals(teacherSees, rows(parentFeed));
        TestServer.saveScreen(parentFeed, "class_feed");

        // comment on the notice, then reply to the teacher's comment
        row(parentFeed, "周五去公园春游").findViewById(R.id.item_reply).performClick();
        sendComment(parentFeed, "收到");
        waitFor(() -> rows(parentFeed).contains("王妈妈: 收到"));
        // Tapping the teacher's comment turns the next send into a reply to it, as the input's
        // hint shows.
        find(row(parentFeed, "周五去公园春游"), "周老师: 记得带水").performClick();
        assertEquals("回复周老师:", input(parentFeed).getHint().toString());
        sendComment(parentFeed, "谢谢老师");
        waitFor(() -> rows(parentFeed).contains("王妈妈@周老师: 谢谢老师"));
        assertEquals(3, comments(notice).size());
        // The comments are now the teacher's, the parent's plain one and the reply, so the third
        // one's reply_to is the first one's id.
        assertEquals(comments(notice).get(0).getIntValue("id"), comments(notice).get(2).getIntValue("reply_to"));

        // delete one's own comment through its menu
        find(row(parentFeed, "周五去公园春游"), "王妈妈: 收到").performClick();
        // The latest dialog's content holds the menu as its first child; its first entry is the
        // delete action.
        ListView menu = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("删除", menu.getAdapter().getItem(0));
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        waitFor(() -> !rows(parentFeed).contains("收到"));
        assertEquals(2, comments(notice).size());
    }

    @Test
    public void detailLikeAndSharedLink() throws Exception {
        seed("1390001101");
        Activity feed = openAsParent(mom, "二年级一班", classId);
        waitFor(() -> rows(feed).contains("安全小知识"));

        // a notice's row opens its detail, where the like is given
        clickRow(find(list(feed), "周五去公园春游"));
        Intent started = shadowOf(feed).getNextStartedActivity();
        // The detail is opened with the notice id in the int extra "ticket".
        assertEquals(notice.getIntValue("id"), started.getIntExtra("ticket", 0));
        Activity detail = TestServer.start(started);
        assertTrue(text(detail.findViewById(R.id.achievement_item)).contains("周五去公园春游"));
        detail.findViewById(R.id.like_button).performClick();
        waitFor(() -> text(detail.findViewById(R.id.achievement_item)).contains("王妈妈"));
        // The store keeps likers' ids under "_likes", and the parent's id must be first.
        assertEquals(mom.getIntValue("id"), (int) likes(notice).get(0));
        TestServer.saveScreen(detail, "ticket_detail");

        // the like icon opens the detail too
        row(feed, "周五去公园春游").findViewById(R.id.item_like).performClick();
        assertEquals(TicketDetailActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());

        // a shared link opens in the page view, not the detail
        clickRow(find(list(feed), "安全小知识"));
        // Tapping the link row's body starts no activity. The link view inside the row loads the
        // article in the feed's own WebView.
        assertEquals(null, shadowOf(feed).getNextStartedActivity());
        row(feed, "安全小知识").findViewById(R.id.item_link).performClick();
        // Lets the WebView's load run before its last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) feed.findViewById(R.id.web_explorer);
        assertEquals("http://example.com/safety", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void emptyCommentNotSentAndServerErrorShown() throws Exception {
        seed("1390001102");
        Activity feed = openAsParent(mom, "二年级一班", classId);
        waitFor(() -> rows(feed).contains("周五去公园春游"));
        row(feed, "周五去公园春游").findViewById(R.id.item_reply).performClick();
        // An empty comment: after half a second only the seeded comment is in the store.
        sendComment(feed, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, comments(notice).size());

        // the notice is gone on the server: the comment is refused with its message and kept
        synchronized (store) {
            store.tickets.remove(notice.getIntValue("id"));
        }
        sendComment(feed, "收到");
        waitFor(() -> "通知不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收到", input(feed).getText().toString());
    }

    @Test
    public void aClosedFeedNoLongerFollowsItsClass() throws Exception {
        seed("1390001103");
        signIn(teacher, 0);
        Intent open = new Intent().putExtra("class_id", classId);
        // Built directly with the "class_id" extra so the test holds its controller and can
        // destroy it.
        ActivityController<ClassActivity> closed = Robolectric.buildActivity(ClassActivity.class, open).setup();
        ListView closedList = list(closed.get());
        waitFor(() -> closedList.getAdapter().getCount() == 2);
        // Runs the feed through pause, stop and destroy, leaving closedList as a detached list to
        // watch.
        closed.pause().stop().destroy();

        // a notice posted later, and the class's ticket change told as a submit tells it
        store.addTicket(classId, teacher.getIntValue("id"), "", "下周一升旗");
        // The reopened feed must show the new notice, while the destroyed feed's adapter stays at
        // two.
        TicketNotifier.getInstance().notifyTicketStatusChanged(classId);
        Activity reopened = TestServer.start(open);
        waitFor(() -> rows(reopened).contains("下周一升旗"));
        // Gives any late update half a second to reach the destroyed feed before its count is
        // checked.
        TestServer.idle(500);
        assertEquals(2, closedList.getAdapter().getCount());
    }

    /** A teacher whose child is in her class: her notice the server refused stays out of the child's feed. */
    @Test
    public void failedNoticeStaysOutOfOwnChildsFeed() throws Exception {
        seed("1390001104");
        // The teacher also becomes the parent of a child in her own class.
        store.enroll(classId, store.addStudent(teacher.getIntValue("id"), "周小雨", "妈妈").getIntValue("id"));
        Activity feed = openAsTeacher(teacher, "周五去公园春游");
        JSONObject cls;
        synchronized (store) {
            // Kept in cls and put back further down, so the post fails but the child's feed can
            // still load afterwards.
            cls = store.classes.remove(classId); // gone on the server while she posts
        }
        feed.findViewById(R.id.btn_add_ticket).performClick();
        AddTicketActivity add = (AddTicketActivity) TestServer.follow(feed);
        ((EditText) add.findViewById(R.id.new_ticket_input)).setText("明天停课");
        add.findViewById(R.id.btn_publish).performClick();
        // The detail opens before the server answers.
        waitFor(() -> shadowOf(add).getNextStartedActivity() != null); // its detail
        // Polls the repository's ticket list for child id 0 and this class until its first ticket
        // is marked failed.
        waitFor(() -> TicketRepository.getInstance().loadTickets(0, classId, 0).get(0).isFailed());
        synchronized (store) {
            store.classes.put(classId, cls);
        }

        // The same teacher, signed in as a parent with launch mode 1.
        Activity childFeed = openAsParent(teacher, "二年级一班", classId);
        waitFor(() -> rows(childFeed).contains("安全小知识"));
        assertFalse(rows(childFeed).contains("明天停课"));
    }

    /** The teacher's home, then the class's row (a notice) on it. */
    static Activity openAsTeacher(JSONObject user, String ticketText) throws Exception {
        // Launch mode 0 opens the teacher's home, where the class row is found in the container by
        // the given ticket text.
        signIn(user, 0);
        return openFrom(TestServer.launch(), R.id.container, ticketText);
    }

    /**
     * The parent's home (the child's timeline), then the class's row on it; waits for the
     * server's notices, as the feed first shows those cached in memory for the child's class.
     */
    static Activity openAsParent(JSONObject user, String className, int classId) throws Exception {
        signIn(user, 1);
        int child = User.getCurrent().getFirstChild().getId();
        // This is the list the repository holds before the feed opens. The wait below ends when
        // loadTickets returns a different list object, not an equal one, once the server's notices
        // come in.
        List<Ticket> cached = TicketRepository.getInstance().loadTickets(child, classId, 0);
        Activity feed = openFrom(TestServer.launch(), android.R.id.list, className);
        waitFor(() -> TicketRepository.getInstance().loadTickets(child, classId, 0) != cached);
        return feed;
    }

    /**
     * Waits for a visible row containing rowText, clicks that row, follows the activity the home
     * starts and checks that it is ClassActivity.
     */
    private static Activity openFrom(Activity home, int listId, String rowText) throws Exception {
        View list = home.findViewById(listId);
        waitFor(() -> find(list, rowText) != null);
        clickRow(find(list, rowText));
        Activity feed = TestServer.follow(home);
        assertEquals(ClassActivity.class, feed.getClass());
        return feed;
    }

    /** Signs in and loads the user's classes into ClassRepository, which keeps an earlier test's. */
    static void signIn(JSONObject user, int launchMode) {
        User.getCurrent().reset();
        TestServer.signIn(user, launchMode);
        final List<Object> loaded = new ArrayList<Object>();
        // The wait ends on the first callback whether or not it carries an error, since the
        // exception is not checked.
        ClassRepository.getInstance().fetchCurrentUser(new ListResultCallback<TeacherClass>() {
            public void onResult(ApiException e, List<TeacherClass> classes) {
                loaded.add(classes);
            }
        });
        waitFor(() -> !loaded.isEmpty());
    }

    /** Clicks the list row that holds the view, as a tap on it does. */
    static void clickRow(View v) {
        // Climbs the parents up to the view whose parent is a ListView, so v must lie inside a
        // ListView.
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        ListView list = (ListView) v.getParent();
        int position = list.getPositionForView(v);
        // performItemClick runs the list's item click listener with the row's adapter position and
        // id.
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
    }

    static EditText input(Activity feed) {
        return (EditText) feed.findViewById(R.id.commentInput);
    }

    /** The text of the feed's notice rows (below its headers). */
    static String rows(Activity feed) {
        ListView list = list(feed);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached rows are children, so a child's adapter position is the first visible
            // position plus its index. For example, with one header and the list at the top, child
            // 0 is skipped.
            if (list.getFirstVisiblePosition() + i >= list.getHeaderViewsCount()) {
                s.append(text(list.getChildAt(i)));
            }
        }
        return s.toString();
    }

    /** The notice row that shows the text. */
    static View row(Activity feed, String content) {
        View v = find(list(feed), content);
        // Climbs to the list's direct child, so content must be shown in the list.
        while (v.getParent() != list(feed)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    static List<Integer> likes(JSONObject item) {
        return (List<Integer>) item.get("_likes");
    }

    static ListView list(Activity feed) {
        return (ListView) feed.findViewById(android.R.id.list);
    }

    /** The shown text under the view, a line per TextView. */
    static String text(View v) {
        // An invisible or gone view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder s = new StringBuilder();
        if (v instanceof TextView) {
            // Covers every TextView subclass, such as EditText and Button, each followed by a
            // newline, in depth-first order.
            s.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return s.toString();
    }

    /** The shown TextView under the view whose text contains the given text. */
    static View find(View v, String content) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The first match in depth-first order wins, and a hidden parent hides any match below it.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(content)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), content);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
