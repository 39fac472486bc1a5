/*
 * On every layout pass, compares the root view's height with the scroll view's height. A gap over
 * 100 pixels is taken as the soft keyboard being shown, and a scroll to the bottom is queued.
 */
package net.ralvito.client.util;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

final class KeyboardScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ScrollView scrollView;

    KeyboardScrollListener(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void onGlobalLayout() {
        int heightDiff =
                scrollView.getRootView().getHeight() - scrollView.getHeight();
        // e.g. a root of 1920 and a scroll view of 1100 give 820, so it scrolls; a gap of 80 does
        // not.
        if (heightDiff > 100) {
            scrollView.post(new ScrollToBottomTask(this));
        }
    }
}
