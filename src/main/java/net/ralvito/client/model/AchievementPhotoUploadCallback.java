/*
 * Runs once a photo for one child's class achievement has been uploaded. On failure it marks the
 * achievement failed and writes the given cache model back. On success it posts the achievement to
 * the class's achievements endpoint with this single child as the recipient. It then hands itself
 * to AchievementPhotoUploadResultCallback, which reads its fields to finish the job.
 */
package net.ralvito.client.model;

import com.alibaba.fastjson.JSON;

import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.network.ItemCallback;
import net.ralvito.client.util.ImageUtils;

class AchievementPhotoUploadCallback implements ItemCallback {
    final AchievementManager repository;
    final Achievement achievement;
    final Child child;
    final ClassInfo classInfo;
    /**
     * Class cache model written back through the repository after a failure here, or after the
     * post completes.
     */
    final JsonModel cache;
    final boolean share;
    /**
     * Id the achievement had before the server assigned one; it is passed on so listeners get both
     * the old and the new id.
     */
    final int tmpId;

    AchievementPhotoUploadCallback(AchievementManager rep, Achievement en, Child st, ClassInfo cl, JsonModel ca, boolean sh, int id) {
        repository = rep;
        achievement = en;
        child = st;
        classInfo = cl;
        cache = ca;
        share = sh;
        tmpId = id;
    }

    @Override
    public void onResult(Photo result, ApiException ex) {
        if (ex != null) {
            achievement.setFailed(true);
            repository.cacheClassAchievements(child, classInfo, cache);
        } else {
            // The child's id as text, for example 42 becomes "42", filling the same student_ids
            // parameter the multi-student upload fills with several ids.
            String studentIds = String.valueOf(child.getId());
            String apiUrl = String.format("teacher/classes/%d/achievements", classInfo.getId());
            ApiRequest request = new ApiRequest(apiUrl);
            request.addParam("title", achievement.getSubject());
            // The boolean is sent as 1 or 0.
            request.addParam("share", share ? 1 : 0);
            request.addParam("student_ids", studentIds);

            // The photos parameter is sent only when the list has at least one entry, as a JSON
            // array string.
            if (!ImageUtils.isEmptyList(achievement.getPhotos())) {
                request.addParam("photos", JSON.toJSONString(achievement.getPhotos()));
            }

            request.addParam("comment", achievement.getRawContent());

            // The icon parameter is omitted when there is none.
            if (achievement.getIcon() != null) {
                request.addParam("icon", achievement.getIcon());
            }

            request.post(new AchievementPhotoUploadResultCallback(this));
        }
    }
}
