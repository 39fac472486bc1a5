package net.ralvito.client;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import net.ralvito.client.ui.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: the launcher activity on a new install ends on the guide's first page, and a
 * picture of it is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void startEndsOnGuide() throws Exception {
        // Points the app's host at the backend before launch, even with no one signed in.
        TestServer.start();
        Activity screen = TestServer.launch();
        assertEquals(GuideActivity.class, screen.getClass());
        // Saved as target/screens/start.png.
        TestServer.saveScreen(screen, "start");
    }
}
