/*
 * Handles the reply to a child's achievement list request. The repository's local achievements go
 * in front of the server list, and the reply's total and today counters are raised to include
 * them. The merged response is then cached for the child. After that the direct callback receives
 * the list, and finally the repository's listeners are notified.
 */
package net.ralvito.client.model;

import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.DateFormatter;
import net.ralvito.client.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

class AchievementLoadCallback implements ApiCallback {
    final AchievementManager repository;
    final ListResultCallback callback;
    final Child child;

    AchievementLoadCallback(AchievementManager rep, ListResultCallback cb, Child st) {
        repository = rep;
        callback = cb;
        child = st;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException ex, JsonModel response) {
        // Stays null on error. On success it is the list handed to the callback, which is still
        // null if the server sent none and there were no local items.
        List<Achievement> achievements = null;

        if (ex != null) {
            if (callback != null) {
                callback.onResult(ex, null);
            }
        } else {
            achievements = response.getList(Achievement.class, "achievements");
            List<Achievement> list = repository.getLocalAchievements(child);

            if (!ImageUtils.isEmptyList(list)) {
                if (achievements == null) {
                    achievements = new ArrayList<>();
                    response.putList("achievements", achievements);
                }

                achievements.addAll(0, list);
                // Example: a reply with achievement_count 5 and 2 local items ends with 7.
                response.incrementInt("achievement_count", list.size());

                // Only local items created today raise the today counter, by one each.
                for (Achievement t : list) {
                    if (DateFormatter.isToday(t.getCreatedAt())) {
                        response.incrementInt("today_achievement_count", 1);
                    }
                }
            }

            // The cache is written before the callback and the listeners run, so anything they
            // read back through the repository already includes the local items.
            repository.cacheStudentAchievements(child, response);

            if (callback != null) {
                callback.onResult(null, achievements);
            }

            // Listeners are told only on success, after the direct callback.
            repository.notifyListeners(child);
        }
    }
}
