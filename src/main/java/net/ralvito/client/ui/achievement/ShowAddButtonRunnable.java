/*
 * Runnable that sets ClassAchievementActivity's add button to visible when it runs, so the change
 * can be posted or delayed.
 */
package net.ralvito.client.ui.achievement;

import android.view.View;

class ShowAddButtonRunnable implements Runnable {

    final ClassAchievementActivity activity;

    ShowAddButtonRunnable(ClassAchievementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.addButton.setVisibility(View.VISIBLE);
    }
}
