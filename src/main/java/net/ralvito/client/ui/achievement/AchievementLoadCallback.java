/*
 * Finishes a class achievement refresh. It stops the swipe spinner in every case, and on success
 * reloads the activity's list and sets the header to the server total and the number of loaded
 * achievements created today.
 */
package net.ralvito.client.ui.achievement;

import net.ralvito.client.model.Achievement;
import net.ralvito.client.model.ResultCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.util.DateFormatter;
import net.ralvito.client.util.ErrorToaster;

class AchievementLoadCallback implements ResultCallback<Integer> {

    final ClassAchievementActivity activity;

    AchievementLoadCallback(ClassAchievementActivity parent) {
        activity = parent;
    }

    @Override
    public void onResult(ApiException error, Integer total) {

        activity.refreshLayout.setRefreshing(false);
        // On error the list and counts already shown are kept.
        if (error != null) {
            ErrorToaster.showRequestError(activity, error);
            return;
        }
        // The reload must come first because the loop below counts over activity.achievements,
        // which reloadAchievements replaces. For example, 5 loaded achievements with 2 from today
        // give setCounts(total, 2).
        activity.reloadAchievements();
        int count = 0;

        for (Achievement achievement : activity.achievements) {
            count += DateFormatter.isToday(achievement.getCreatedAt()) ? 1 : 0;
        }
        activity.header.setCounts(total.intValue(), count);
    }
}
