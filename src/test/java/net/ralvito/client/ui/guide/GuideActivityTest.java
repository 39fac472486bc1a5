/*
 * Robolectric tests cover the first-run guide that a fresh app start shows. newUser starts the
 * server and resets the current User before each test, so a launch opens the guide. One test walks
 * all seven pages, answering the role question where it appears and tapping the shown
 * call-to-action elsewhere. It then checks that login follows and that a preference keeps later
 * starts from showing the guide. The other test leaves at once through skip.
 */
package net.ralvito.client.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import java.time.Duration;

import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.User;
import net.talrolor.client.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    /**
     * A reset User and a running server before each test make the launch open the guide.
     */
    @Before
    public void newUser() {
        TestServer.start();
        User.getCurrent().reset();
    }

    @Test
    public void walkingThroughTheGuideOpensLoginAndIsRemembered() throws Exception {
        Activity guide = TestServer.launch();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.pager);
        // Seven pages in order; the current item must match the step before each one is acted on.
        for (int page = 0; page < 7; page++) {
            assertEquals(page, pager.getCurrentItem());
            RadioGroup question = TestServer.shown(guide.getWindow().getDecorView(), R.id.radio_group_role);
            if (question != null) {
                // an answer advances on its own
                question.getChildAt(1).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            } else {
                TestServer.shown(guide.getWindow().getDecorView(), R.id.cta).performClick();
            }
        }
        assertTrue(guide.isFinishing());
        assertEquals(LoginActivity.class, TestServer.follow(guide).getClass());
        // The guide_viewed flag in the guide preferences is what sends the second launch straight
        // to login.
        assertTrue(guide.getSharedPreferences("guide", 0).getBoolean("guide_viewed", false));
        // a second start goes straight to login
        assertEquals(LoginActivity.class, TestServer.launch().getClass());
    }

    @Test
    public void skippingEndsTheGuideAtOnce() throws Exception {
        Activity guide = TestServer.launch();
        guide.findViewById(R.id.skip).performClick();
        assertEquals(LoginActivity.class, TestServer.follow(guide).getClass());
    }
}
