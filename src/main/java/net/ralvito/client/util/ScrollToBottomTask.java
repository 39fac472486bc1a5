/*
 * Runnable posted by KeyboardScrollListener that scrolls its scroll view fully down, after the
 * layout pass that queued it.
 */
package net.ralvito.client.util;

import android.widget.ScrollView;

class ScrollToBottomTask implements Runnable {
    final KeyboardScrollListener listener;

    ScrollToBottomTask(KeyboardScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
