/*
 * Toggles the like state of the achievement it was created with, through its item view's
 * toggleLike.
 */
package net.ralvito.client.ui.achievement;

import android.view.View;

import net.ralvito.client.ticket.Ticket;

class ItemLikeClickListener implements View.OnClickListener {

    final AchievementItemView view;
    final Ticket achievement;

    ItemLikeClickListener(AchievementItemView view, Ticket achievement) {
        this.view = view;
        this.achievement = achievement;
    }

    @Override
    public void onClick(View v) {
        view.toggleLike(achievement);
    }
}
