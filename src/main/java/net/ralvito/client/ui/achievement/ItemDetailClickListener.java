/*
 * Opens the delete dialog for the achievement at a fixed adapter position; AchievementListAdapter
 * makes a new one each time it binds a row, so the position stays current.
 */
package net.ralvito.client.ui.achievement;

import android.view.View;

import net.ralvito.client.model.Achievement;

class ItemDetailClickListener implements View.OnClickListener {

    final int position;
    final AchievementListAdapter adapter;

    ItemDetailClickListener(AchievementListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.showDeleteDialog((Achievement) adapter.getAchievement(position));
    }
}
