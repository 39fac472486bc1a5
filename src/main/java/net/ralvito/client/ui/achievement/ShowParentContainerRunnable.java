/*
 * Shows the host's fragment container again after AchievementFragment.hideCommentBox posts it with
 * a delay.
 */
package net.ralvito.client.ui.achievement;

import android.support.v4.app.FragmentActivity;

import net.ralvito.client.ui.parent.ParentMainActivity;

class ShowParentContainerRunnable implements Runnable {

    final AchievementFragment fragment;

    ShowParentContainerRunnable(AchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FragmentActivity parent = fragment.getActivity();
        // The instanceof test is false for a null activity or another host type, and then nothing
        // happens.
        if (parent instanceof ParentMainActivity) {
            ((ParentMainActivity) parent).showFragmentContainer();
        }
    }
}
