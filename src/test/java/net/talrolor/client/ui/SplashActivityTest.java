/*
 * Checks where a launch lands for a signed-in user. The mode passed to TestServer.signIn picks the
 * teacher or parent home, and a user stored with an empty name goes to UserNameActivity first.
 */
package net.talrolor.client.ui;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import net.ralvito.backend.Backend;
import net.ralvito.client.TestServer;
import net.ralvito.client.ui.parent.ParentMainActivity;
import net.ralvito.client.ui.teacher.TeacherMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void launchModeChoosesTheHome() throws Exception {
        Backend backend = TestServer.start();
        JSONObject user = backend.store.addUser("13800000001", "王老师");
        TestServer.signIn(user, 0);
        assertEquals(TeacherMainActivity.class, TestServer.launch().getClass());
        // The same stored user signed in with mode 1 lands on the parent home instead, so the mode
        // alone decides between the two homes.
        TestServer.signIn(user, 1);
        assertEquals(ParentMainActivity.class, TestServer.launch().getClass());
    }

    @Test
    public void aSignedInUserWithoutNameSetsItFirst() throws Exception {
        Backend backend = TestServer.start();
        // The empty name wins over the parent mode: the name screen opens instead of the parent
        // home.
        TestServer.signIn(backend.store.addUser("13800000002", ""), 1);
        assertEquals(UserNameActivity.class, TestServer.launch().getClass());
    }
}
