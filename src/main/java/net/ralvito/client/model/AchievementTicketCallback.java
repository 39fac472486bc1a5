/*
 * Handles the reply to posting a single child's achievement. It either flags the achievement as
 * failed, or resets its state, swaps its local id for the server's id and tells listeners both
 * ids.
 */
package net.ralvito.client.model;

import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;

class AchievementTicketCallback implements ApiCallback {
    final AchievementManager repository;
    final Achievement achievement;
    final int tmpId;
    final Child child;

    AchievementTicketCallback(AchievementManager rep, Achievement en, int id, Child st) {
        repository = rep;
        achievement = en;
        tmpId = id;
        child = st;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException ex, JsonModel response) {
        if (ex != null) {
            achievement.setFailed(true);
        } else {
            achievement.resetState();
            achievement.putInt("id", response.getId());
            repository.notifyIdChanged(tmpId, achievement.getId());
        }

        // For both outcomes the child's current cache model is fetched from the repository and
        // stored again, so the failed flag or the new id is kept.
        repository.cacheStudentAchievements(child, repository.getStudentCache(child));
    }
}
