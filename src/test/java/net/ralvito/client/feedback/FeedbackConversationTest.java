/*
 * Drives the parent's feedback conversation against the local test server: it adds a parent with
 * one child, signs in, opens the profile tab, taps the inbox entry and starts the conversation
 * screen from the intent that tap recorded. The two helpers share only the activity they are
 * given. send types into the input, clicks send and drains the main looper, so each result is on
 * screen before the next assertion. rows lays the list out and joins the row titles. Reopening
 * from the same entry must give exactly the same string.
 */
package net.ralvito.client.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.ralvito.backend.Store;
import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The feedback conversation, from the "me" tab: messages sent show in the conversation and are
 * still there when it is opened again; an empty message is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackConversationTest {

    @Test
    public void twoMessagesShowAndStayAfterReopening() throws Exception {
        Store store = TestServer.start().store;
        JSONObject parent = store.addUser("13900120301", "陈妈妈");
        store.addStudent(parent.getIntValue("id"), "陈小宝", "妈妈");
        // The current user is a shared singleton, so it is cleared first; otherwise state from
        // another test would carry into this sign-in.
        User.getCurrent().reset();
        TestServer.signIn(parent, 1);
        final Activity home = TestServer.launch();
        home.findViewById(R.id.tab_profile).performClick();
        // The profile tab builds its content asynchronously, so the inbox entry is awaited before
        // it is clicked.
        TestServer.await(() -> home.findViewById(R.id.inbox_title) != null);
        home.findViewById(R.id.inbox_title).performClick();
        // Under Robolectric a started activity is only recorded, not launched, so the intent is
        // taken from the shadow, checked and then started by hand.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ConversationListActivity.class.getName(), open.getComponent().getClassName());

        Activity chat = TestServer.start(open);
        // Before any message is sent, only the greeting row is listed; rows ends every title with
        // '|', which is why the trailing bar is expected.
        assertEquals("亲，我是小树苗，你有什么想对我们说的？|", rows(chat));
        send(chat, "");
        // An empty message raises this toast, and nothing is added: the next check requires the
        // two sent messages to be the last rows.
        assertEquals("输入内容", ShadowToast.getTextOfLatestToast());
        send(chat, "孩子的表扬能导出吗？");
        send(chat, "希望增加夜间模式");
        String shown = rows(chat);
        // endsWith is used because the greeting comes first; the full text is passed as the
        // failure message so a mismatch shows every row.
        assertTrue(shown, shown.endsWith("孩子的表扬能导出吗？|希望增加夜间模式|"));
        // A successful send clears the input.
        assertEquals("", ((EditText) chat.findViewById(R.id.input)).getText().toString());

        // Closed and opened again from the same entry.
        chat.finish();
        // The first intent was already taken from the shadow, so the next one returned is the
        // intent for this second click.
        home.findViewById(R.id.inbox_title).performClick();
        Activity again = TestServer.start(shadowOf(home).getNextStartedActivity());
        // The rows must match exactly after the first screen is finished, so the messages cannot
        // come only from that activity's memory.
        assertEquals(shown, rows(again));
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.input)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        // Idling runs the work posted to the main thread by the click, such as toasts and list
        // updates, so the caller can assert right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message texts of the conversation's rows, in order, each ending in '|'. */
    private static String rows(Activity chat) {
        ListView list = (ListView) chat.findViewById(R.id.list);
        // A ListView creates child views only during layout, and getChildCount counts only the
        // rows that were laid out.
        TestServer.layout(chat);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText()).append('|');
        }
        return out.toString();
    }
}
