/*
 * Accept handler of the delete confirmation dialog: it holds the achievement chosen when the
 * dialog opened and asks AchievementFragment to delete it on click.
 */
package net.ralvito.client.ui.achievement;

import android.view.View;

import net.ralvito.client.model.Achievement;

class DeleteConfirmClickListener implements View.OnClickListener {

    final AchievementFragment fragment;
    final Achievement achievement;

    DeleteConfirmClickListener(AchievementFragment fragment, Achievement achievement) {
        this.fragment = fragment;
        this.achievement = achievement;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteAchievement(achievement);
    }
}
