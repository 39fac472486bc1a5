/*
 * Closes AchievementFragment's comment box when a touch starts anywhere on the list.
 */
package net.ralvito.client.ui.achievement;

import android.view.MotionEvent;
import android.view.View;

class ListScrollTouchListener implements View.OnTouchListener {

    final AchievementFragment fragment;

    ListScrollTouchListener(AchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.hideCommentBox();
        }
        // Returning false leaves the event to the ListView, so scrolling and item clicks still
        // work.
        return false;
    }
}
