/*
 * Finishes the post started by AchievementPhotoUploadCallback, reading the achievement,
 * repository, child, class, cache and local id from that object.
 */
package net.ralvito.client.model;

import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;

class AchievementPhotoUploadResultCallback implements ApiCallback {
    final AchievementPhotoUploadCallback photoUpload;

    AchievementPhotoUploadResultCallback(AchievementPhotoUploadCallback pu) {
        photoUpload = pu;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException ex, JsonModel response) {
        // Failure only flags the achievement. Success resets its state, stores the server id and
        // tells listeners the old and new ids.
        if (ex != null) {
            photoUpload.achievement.setFailed(true);
        } else {
            photoUpload.achievement.resetState();
            photoUpload.achievement.putInt("id", response.getId());
            photoUpload.repository.notifyIdChanged(photoUpload.tmpId, photoUpload.achievement.getId());
        }

        // Runs for both outcomes, so the stored cache holds either the failed flag or the new id.
        photoUpload.repository.cacheClassAchievements(photoUpload.child, photoUpload.classInfo, photoUpload.cache);
    }
}
