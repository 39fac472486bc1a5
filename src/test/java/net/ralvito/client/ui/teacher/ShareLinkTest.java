/*
 * Drives the teacher home against an in-process test server. Each test seeds the store with a
 * teacher and classes, signs in and launches the home. It then copies text in another app and
 * comes back by setting the clipboard and cycling the activity from pause to resume. The class
 * picker that opens on return is read from Robolectric's latest dialog, its rows are ticked and OK
 * is pressed. Results are read back from the store's per-class ticket feed. The store field is set
 * by teacherHome, so that helper must run before any tickets lookup.
 */
package net.ralvito.client.ui.teacher;

import static net.ralvito.client.TestServer.tickets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.ralvito.backend.Store;
import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * A web link copied in another app is offered on the teacher's return, once, and shared into the
 * picked classes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest {
    /**
     * Set by teacherHome on each run. The tests read tickets and articles from it after a share,
     * and one test removes a class from it under its own monitor.
     */
    private Store store;

    /** A teacher of the named classes on the home screen; gives their class ids. */
    private int[] teacherHome(String mobile, String... names) throws Exception {
        // Starting the server gives this run its own store, which teacherHome keeps in the field.
        store = TestServer.start().store;
        JSONObject teacher = store.addUser(mobile, "冯老师");
        int[] ids = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // Ids come back in the order of the names, so index 0 is the first named class; the
            // tests use this to check which classes got the link.
            ids[i] = store.addClass(teacher.getIntValue("id"), names[i]).getIntValue("id");
        }
        // Clears the current user before signing in, so the sign-in starts from a reset user
        // rather than one left by an earlier test.
        User.getCurrent().reset();
        TestServer.signIn(teacher, 0);
        return ids;
    }

    /** Copies the text elsewhere and comes back to the screen. */
    private static void copyAndReturn(Activity home, String text) {
        ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", text));
        // The clip is set before the activity leaves, so the text is already on the clipboard when
        // the activity comes back through restart, start and resume in this order.
        Instrumentation in = ShadowInstrumentation.getInstrumentation();
        in.callActivityOnPause(home);
        in.callActivityOnStop(home);
        in.callActivityOnRestart(home);
        in.callActivityOnStart(home);
        in.callActivityOnResume(home);
    }

    /** Ticks the rows with these names in the open class picker and presses OK. */
    private static void pick(Dialog dialog, String... names) {
        // The picker's rows are the children of this container, one CheckedTextView per class; any
        // other child type would fail the cast below.
        ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.button_bar);
        for (int i = 0; i < rows.getChildCount(); i++) {
            CheckedTextView row = (CheckedTextView) rows.getChildAt(i);
            for (String name : names) {
                // Rows are matched by their exact visible text. A name with no row is skipped
                // without error, and an empty names list ticks nothing.
                if (name.equals(row.getText().toString())) {
                    row.performClick();
                    // Rereads the row from the container to check that the click ticked it; a name
                    // given twice would toggle it back off and fail here.
                    assertTrue(((CheckedTextView) rows.getChildAt(i)).isChecked());
                }
            }
        }
        // OK is pressed even when nothing was ticked, which is how the second test checks that an
        // empty pick sends nothing.
        dialog.findViewById(R.id.btn_done).performClick();
    }

    @Test
    public void copiedLinkIsSharedIntoTwoClasses() throws Exception {
        final String link = "https://news.example.com/a/2015/family-reading.html";
        final int[] classes = teacherHome("13900120201", "三年级一班", "三年级二班", "三年级三班");
        Activity home = TestServer.launch();
        assertEquals(TeacherMainActivity.class, home.getClass());

        // The link is padded with spaces on both sides, and the store check below expects the bare
        // link, so the spaces must be gone by the time it is shared.
        copyAndReturn(home, "  " + link + " ");
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ClassSelectDialog && picker.isShowing());
        // One row for each of the teacher's classes, three here.
        assertEquals(3, ((ViewGroup) picker.findViewById(R.id.button_bar)).getChildCount());
        pick(picker, "三年级一班", "三年级三班");
        // Pressing OK closes the picker.
        assertFalse(picker.isShowing());

        // The share is checked in the store only after this toast has appeared.
        TestServer.awaitToast("分享成功");
        // Only the first and third classes were ticked. Each gets exactly one ticket of type
        // article whose url is the bare link, and the second class's feed stays empty.
        for (int id : new int[] {classes[0], classes[2]}) {
            List<JSONObject> feed = tickets(store, id);
            assertEquals(1, feed.size());
            assertEquals("article", feed.get(0).getString("target_type"));
            assertEquals(link, feed.get(0).getJSONObject("article").getString("url"));
        }
        assertTrue(tickets(store, classes[1]).isEmpty());
    }

    @Test
    public void linkOfferedOnceNonLinksIgnoredAndServerErrorShown() throws Exception {
        final int[] classes = teacherHome("13900120202", "四年级一班", "四年级二班");
        Activity home = TestServer.launch();

        // Plain text is not offered; a link is offered once, and nothing picked sends nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        copyAndReturn(home, "明天带水彩笔");
        // Plain text opened no dialog, since the latest dialog is still the one from before.
        assertEquals(before, ShadowDialog.getLatestDialog());
        copyAndReturn(home, "http://example.com/one");
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ClassSelectDialog);
        // OK with no row ticked.
        pick(picker);
        copyAndReturn(home, "http://example.com/one");
        // The same link copied a second time opens nothing new, since the latest dialog is still
        // the closed picker.
        assertEquals(picker, ShadowDialog.getLatestDialog());
        assertTrue(tickets(store, classes[0]).isEmpty() && tickets(store, classes[1]).isEmpty());
        // Nothing was shared, so the store holds no article for that url either.
        assertNull(store.articles.get("http://example.com/one"));

        // A class gone on the server: its error is shown, the other class still gets the link.
        copyAndReturn(home, "http://example.com/two");
        picker = ShadowDialog.getLatestDialog();
        // The second class is removed after the picker is open but before OK, so only the share to
        // that class meets a missing class on the server.
        synchronized (store) {
            store.classes.remove(classes[1]);
        }
        pick(picker, "四年级一班", "四年级二班");
        // Waits for both outcomes: the remaining class got its one ticket, and the class-missing
        // error was toasted. The check after it requires that no success toast was shown when one
        // class failed.
        TestServer.await(() -> tickets(store, classes[0]).size() == 1 && ShadowToast.showedToast("班级不存在"));
        assertFalse(ShadowToast.showedToast("分享成功"));
    }
}
