/*
 * A Robolectric test covers the parent home's explore tab. It signs in a fresh parent, switches to
 * the tab and checks which page the web view loaded. It then hands a link to the page's
 * WebViewClient and checks that the link opens the in-app browser activity instead of loading in
 * place.
 */
package net.ralvito.client.ui.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.time.Duration;

import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.User;
import net.talrolor.client.ui.WebExplorerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The explore tab of the parent home: its page, and a link on it opening the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class ExploreFragmentTest {
    @Test
    public void pageLoadsAndLinkOpensBrowser() throws Exception {
        User.getCurrent().reset(); // signIn keeps the lists a used User has read
        TestServer.signIn(TestServer.start().store.addUser("13800000671", "冯妈妈"), 1);
        Activity home = TestServer.launch();
        home.findViewById(R.id.tab_explore).performClick();
        // 300 ms of main-loop time lets the tab switch finish before the web view is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        WebView page = (WebView) home.findViewById(R.id.explore);
        assertTrue(page.isShown());
        assertEquals("https://app.example/explore", shadowOf(page).getLastLoadedUrl());

        String link = "https://app.example/explore/article/1";
        // True means the page's client handles the link itself, so the explore page stays on its
        // first address and a browser activity is started with the link.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        assertEquals("https://app.example/explore", shadowOf(page).getLastLoadedUrl());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WebExplorerActivity.class.getName(), next.getComponent().getClassName());
        Activity browser = TestServer.start(next);
        assertEquals(link, shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
