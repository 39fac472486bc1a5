/*
 * Wraps the callback of an achievement delete request. On success it removes the achievement from
 * the child's repository data and notifies listeners. In every case it then passes the original
 * request, error and response on to the wrapped callback, if one was given.
 */
package net.ralvito.client.model;

import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;

class AchievementRemoveCallback implements ApiCallback {
    final AchievementManager repository;
    final Child child;
    final Achievement achievement;
    final ApiCallback callback;

    AchievementRemoveCallback(AchievementManager rep, Child st, Achievement en, ApiCallback cb) {
        repository = rep;
        child = st;
        achievement = en;
        callback = cb;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException ex, JsonModel response) {
        // On error the local data stays as it was, while the wrapped callback still hears about
        // the failure.
        if (ex == null) {
            repository.removeAchievement(child, achievement);
            repository.notifyListeners(child);
        }

        if (callback != null) {
            callback.onResponse(request, ex, response);
        }
    }
}
