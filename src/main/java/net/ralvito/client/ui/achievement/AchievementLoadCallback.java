package net.ralvito.client.ui.achievement;

import net.ralvito.client.model.Achievement;
import net.ralvito.client.model.ResultCallback2;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.util.DateFormatter;

/**
 * Shows the total from the server plus a count of cached achievements created today.
 */
class AchievementLoadCallback implements ResultCallback2<Integer> {

    final ClassAchievementActivity activity;

    AchievementLoadCallback(ClassAchievementActivity parent) {
        activity = parent;
    }

    @Override
    public void onResult(ApiException error, Integer total) {

        activity.refreshLayout.setRefreshing(false);
        // Reloads first, so that today's count is taken from the fresh list.
        activity.reloadAchievements();
        int count = 0;

        for (Achievement achievement : activity.achievements) {
            count += DateFormatter.isToday(achievement.getCreatedAt()) ? 1 : 0;
        }
        // total is unboxed without a null check, even when error is set.
        activity.header.setCounts(total.intValue(), count);
    }
}
