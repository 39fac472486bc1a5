/*
 * Completes the multi-student post begun in AchievementUploadCallback, taking every field it needs
 * from that object.
 */
package net.ralvito.client.model;

import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;

class AchievementUploadResultCallback implements ApiCallback {
    final AchievementUploadCallback uploadCallback;

    AchievementUploadResultCallback(AchievementUploadCallback callback) {
        uploadCallback = callback;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException ex, JsonModel response) {
        // Failure only flags the achievement; success resets its state first.
        if (ex != null) {
            uploadCallback.achievement.setFailed(true);
        } else {
            uploadCallback.achievement.resetState();
            // The server id replaces the local one before listeners see the old and new id.
            uploadCallback.achievement.putInt("id", response.getId());
            uploadCallback.repository.notifyIdChanged(uploadCallback.tmpId, uploadCallback.achievement.getId());
        }

        // Runs for both outcomes: each student's class cache is fetched and saved again, so each
        // one holds the failed flag or the new id. An empty student list writes nothing.
        for (Object s : uploadCallback.students) {
            Child student = (Child) s;
            JsonModel json = uploadCallback.repository.getClassCache(student, uploadCallback.classInfo);
            uploadCallback.repository.cacheClassAchievements(student, uploadCallback.classInfo, json);
        }
    }
}
