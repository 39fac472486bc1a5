/*
 * Closes the fragment's comment box at the start of any touch on the list. It returns false so the
 * list still scrolls and handles item clicks.
 */
package net.talrolor.client.ui;

import android.view.MotionEvent;
import android.view.View;

class CommentDismissTouchListener implements View.OnTouchListener {

    final TicketListFragment fragment;

    CommentDismissTouchListener(TicketListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.hideCommentInput();
        }
        return false;
    }

}
