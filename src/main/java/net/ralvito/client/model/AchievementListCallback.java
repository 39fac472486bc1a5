/*
 * Handles the server's reply to a class achievement list request for one child. On error it
 * forwards only the exception. Otherwise it puts the child's local cached achievements in front of
 * the server list, writes the changed response back into the repository's class cache, and reports
 * the reply's achievement count. The response object itself is modified, so the cached model and
 * the reported count both come from it.
 */
package net.ralvito.client.model;

import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a class's achievements for a child and puts the cached local ones at the front.
 */
class AchievementListCallback implements ApiCallback {
    final AchievementManager repository;
    final ResultCallback callback;
    final Child child;
    final ClassInfo classInfo;

    AchievementListCallback(AchievementManager rep, ResultCallback cb, Child st, ClassInfo cl) {
        repository = rep;
        callback = cb;
        child = st;
        classInfo = cl;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException ex, JsonModel response) {
        // On failure nothing is cached, and the callback gets the exception with a null result.
        if (ex != null) {
            if (callback != null) {
                callback.onResult(ex, null);
            }
        } else {
            List<Achievement> achievements = response.getList(Achievement.class, "achievements");
            List<Achievement> cachedAchievements = repository.getClassAchievements(child, classInfo);
            // Only the cached items still marked local are merged.
            List<Achievement> localAchievements = repository.filterLocal(cachedAchievements);

            if (!ImageUtils.isEmptyList(localAchievements)) {
                // A reply without an achievements list gets a new empty one attached to the
                // response. This makes the local items land inside the object that is cached
                // below.
                if (achievements == null) {
                    achievements = new ArrayList<Achievement>();
                    response.putList("achievements", achievements);
                }

                // Index 0 places the local items ahead of the server ones, in their cached order.
                achievements.addAll(0, localAchievements);
            }

            repository.cacheClassAchievements(child, classInfo, response);

            if (callback != null) {
                // The count is read from the reply as is; unlike the child-level load, the local
                // items added above are not added to it.
                callback.onResult(null, response.getInt("achievement_count"));
            }
        }
    }
}
