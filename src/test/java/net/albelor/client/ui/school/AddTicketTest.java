/*
 * Drives the teacher's notice flow end to end against the test backend. openTeacherFeed seeds the
 * store and opens the class feed. The add screen then gets two generated JPEGs through a faked
 * gallery result. Publishing is checked on the detail screen, in the store, and in both the
 * teacher's and the parent's feed. The fields are filled by openTeacherFeed, so each test calls it
 * first; the second test checks that a blank notice is refused before any request.
 */
package net.albelor.client.ui.school;

import static net.albelor.client.ui.school.ClassFeedTest.openAsParent;
import static net.albelor.client.ui.school.ClassFeedTest.openAsTeacher;
import static net.albelor.client.ui.school.ClassFeedTest.rows;
import static net.ralvito.client.TestServer.jpeg;
import static net.ralvito.client.TestServer.tickets;
import static net.ralvito.client.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.ralvito.backend.Store;
import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.pick.CustomGalleryActivity;
import net.talrolor.client.ui.AddTicketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A teacher posts a notice with two photos from the class feed's add button. */
@RunWith(RobolectricTestRunner.class)
public class AddTicketTest {
    private Store store;
    private JSONObject teacher, mom;
    private int classId;

    /** The teacher's class with a child of mom, and the feed opened from the home's placeholder row. */
    private Activity openTeacherFeed(String mobile) throws Exception {
        store = TestServer.start().store;
        // Appending "1" and "2" gives the teacher and the parent two numbers from one prefix.
        teacher = store.addUser(mobile + "1", "李老师");
        mom = store.addUser(mobile + "2", "赵妈妈");
        classId = store.addClass(teacher.getIntValue("id"), "三年级二班").getIntValue("id");
        store.enroll(classId, store.addStudent(mom.getIntValue("id"), "赵小亮", "妈妈").getIntValue("id"));
        return openAsTeacher(teacher, "用图片和文字向家长分享班级的有趣点滴");
    }

    @Test
    public void postNoticeWithTwoPhotos() throws Exception {
        Activity feed = openTeacherFeed("1390001200");
        feed.findViewById(R.id.btn_add_ticket).performClick();
        // Kept so the add screen's result can be handed back to the feed with this same intent
        // further down.
        Intent opened = shadowOf(feed).getNextStartedActivity();
        AddTicketActivity add = (AddTicketActivity) TestServer.start(opened);
        ((EditText) add.findViewById(R.id.new_ticket_input)).setText("下周一交春游回执");

        RecyclerView editor = (RecyclerView) add.findViewById(R.id.image_editor);
        // Runs pending main-thread work so the editor has laid out its first cell before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        editor.getChildAt(0).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals("luminous.ACTION_MULTIPLE_PICK", pick.getAction());
        assertEquals(CustomGalleryActivity.class.getName(), pick.getComponent().getClassName());
        String[] paths = {jpeg("t1.jpg", 0x336699).getPath(), jpeg("t2.jpg", 0x993366).getPath()};
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("all_path", paths));
        shadowOf(Looper.getMainLooper()).idle();
        // Three items after two picked paths: the two photos plus one item the editor already had.
        assertEquals(3, editor.getAdapter().getItemCount());

        // the detail opens at once
        add.findViewById(R.id.btn_publish).performClick();
        // A one-slot array lets the polling lambda store the intent it pops, since a captured
        // local must be effectively final.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(add).getNextStartedActivity()) != null);
        assertEquals(TicketDetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(add.isFinishing());
        Activity detail = TestServer.start(next[0]);
        // the two photos fill the square cells that the grid is sized for: no blank band under them
        TestServer.layout(detail);
        RecyclerView grid = (RecyclerView) detail.findViewById(R.id.image_list);
        View cell = grid.getChildAt(1);
        // The second cell's bottom plus its bottom margin must reach the grid's full height.
        assertEquals(grid.getHeight(), cell.getBottom() + ((ViewGroup.MarginLayoutParams) cell.getLayoutParams()).bottomMargin);
        assertTrue(ClassFeedTest.text(detail.findViewById(R.id.achievement_item)).contains("下周一交春游回执"));

        // the backend then has the notice with both photos, and the feed shows it
        waitFor(() -> !tickets(store, classId).isEmpty());
        JSONArray photos = tickets(store, classId).get(0).getJSONArray("photos");
        assertEquals(2, photos.size());
        for (int i = 0; i < 2; i++) {
            String url = photos.getJSONObject(i).getString("url");
            // Each photo URL's last path segment must be a key of the store's files; for example
            // "a/b/x.jpg" gives "x.jpg".
            assertTrue(url, store.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
        }
        // Delivers the add screen's result code and data to the feed, as the system would on
        // return.
        shadowOf(feed).receiveResult(opened, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> rows(feed).contains("下周一交春游回执"));
        // rows ends each TextView with a newline, so split never drops a trailing piece here. One
        // occurrence gives two pieces; a duplicated row would give three.
        assertEquals(2, rows(feed).split("下周一交春游回执").length);

        Activity parentFeed = openAsParent(mom, "三年级二班", classId);
        waitFor(() -> rows(parentFeed).contains("下周一交春游回执"));
    }

    @Test
    public void emptyNoticeRefused() throws Exception {
        Activity feed = openTeacherFeed("1390001201");
        feed.findViewById(R.id.btn_add_ticket).performClick();
        AddTicketActivity add = (AddTicketActivity) TestServer.follow(feed);
        ((EditText) add.findViewById(R.id.new_ticket_input)).setText("  ");
        add.findViewById(R.id.btn_publish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(add.getString(R.string.error_task_content_required), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivity());
        assertTrue(tickets(store, classId).isEmpty());
    }
}
