package net.ralvito.client.model;

import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ItemCallback;

/**
 * Runs once the photos of a child's achievement are uploaded: posts the achievement, or marks it
 * failed.
 */
class StudentAchievementPhotosCallback implements ItemCallback {
    final AchievementManager repository;
    final Achievement achievement;
    final Child child;
    final JsonModel cache;

    /**
     * ca is the student cache to store again if the upload fails.
     */
    StudentAchievementPhotosCallback(AchievementManager rep, Achievement en, Child st, JsonModel ca) {
        repository = rep;
        achievement = en;
        child = st;
        cache = ca;
    }

    @Override
    public void onResult(Photo result, ApiException ex) {
        // Failure: the achievement is marked failed, the student cache passed in is stored again,
        // and listeners are told.
        if (ex != null) {
            // The flag is set before the cache is stored and listeners are told.
            achievement.setFailed(true);
            repository.cacheStudentAchievements(child, cache);
            repository.notifyListeners(child);
        } else {
            // With its photos uploaded the achievement itself is posted; it is already in the cache.
            repository.uploadAchievement(child, achievement);
        }
    }
}
