/*
 * Robolectric tests for the list of a child's classes, opened through the wizard test helpers: a
 * class row opens that class's feed, and the list stays open with its title after the child is
 * removed from the backend.
 */
package net.albelor.client.ui.school;

import static net.drariza.client.ui.wizard.WizardTest.classList;
import static net.drariza.client.ui.wizard.WizardTest.closeClassList;
import static net.drariza.client.ui.wizard.WizardTest.hasText;
import static net.drariza.client.ui.wizard.WizardTest.mobile;
import static net.drariza.client.ui.wizard.WizardTest.next;
import static net.drariza.client.ui.wizard.WizardTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.ralvito.backend.Backend;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.ClassRepository;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A child's classes list: a class row opens that class's feed for the child.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentClassListTest {
    /**
     * Runs the shared closeClassList helper after each test, to match the classList each test
     * opens.
     */
    @After
    public void close() {
        closeClassList();
    }

    @Test
    public void classRowOpensClassFeed() throws Exception {
        Backend backend = TestServer.start();
        int teacher = backend.store.addUser(mobile(), "何老师").getIntValue("id");
        int classId = backend.store.addClass(teacher, "五年级二班").getIntValue("id");
        // The class gets a post whose text later shows that the feed loaded.
        backend.store.addTicket(classId, teacher, "通知", "明天去春游");
        JSONObject parent = backend.store.addUser(mobile(), "许静");
        int child = backend.store.addStudent(parent.getIntValue("id"), "许多多", "妈妈").getIntValue("id");
        backend.store.enroll(classId, child);
        signIn(parent, 1);
        Activity list = classList(child);
        assertEquals("许多多的班级", list.getTitle().toString());

        ListView rows = (ListView) list.findViewById(android.R.id.list);
        // One enrolled class gives two adapter rows; row 0 is the class row.
        assertEquals(2, rows.getAdapter().getCount());
        // The row view is built from the adapter because the click needs a view even when the list
        // is not laid out.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Activity feed = next(list);
        assertEquals(ClassActivity.class, feed.getClass());
        TestServer.await(() -> hasText(feed.getWindow().getDecorView(), "明天去春游"));
    }

    @Test
    public void childGoneFromUserDataKeepsListThroughRefreshes() throws Exception {
        Backend backend = TestServer.start();
        JSONObject parent = backend.store.addUser(mobile(), "郑红");
        int child = backend.store.addStudent(parent.getIntValue("id"), "郑小小", "妈妈").getIntValue("id");
        signIn(parent, 1);
        Activity list = classList(child);
        // The child is removed from the backend under its lock, so the app's next fetch no longer
        // finds the child.
        synchronized (backend.store) {
            backend.store.students.remove(child);
        }
        // Two refreshes of the current user, each waited on through the done flag its callback
        // sets, show the list survives more than one.
        for (int i = 0; i < 2; i++) {
            boolean[] done = {false};
            ClassRepository.getInstance().fetchCurrentUser((e, classes) -> done[0] = true);
            TestServer.await(() -> done[0]);
        }
        assertFalse(list.isFinishing());
        assertEquals("郑小小的班级", list.getTitle().toString());
    }
}
