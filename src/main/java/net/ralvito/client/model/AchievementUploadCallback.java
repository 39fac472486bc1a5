/*
 * Runs after the photos of an achievement given to several students in one class have been
 * uploaded. On failure it flags the achievement and rewrites the class cache of each listed
 * student. On success it sends one post to the class's achievements endpoint naming all students
 * through the studentIds string. It then passes itself to AchievementUploadResultCallback, which
 * repeats the per-student cache rewrite once the server answers.
 */
package net.ralvito.client.model;

import com.alibaba.fastjson.JSON;

import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.network.ItemCallback;
import net.ralvito.client.util.ImageUtils;

import java.util.List;

class AchievementUploadCallback implements ItemCallback {
    final AchievementManager repository;
    final Achievement achievement;
    /**
     * Raw list whose elements are cast to Child in the loops; any other element type throws
     * ClassCastException there.
     */
    final List students;
    final ClassInfo classInfo;
    final boolean share;
    /**
     * All recipients sent as a single student_ids parameter, in whatever format the caller built.
     */
    final String studentIds;
    final int tmpId;

    AchievementUploadCallback(AchievementManager rep, Achievement en, List st, ClassInfo cl, boolean sh, String ids, int id) {
        repository = rep;
        achievement = en;
        students = st;
        classInfo = cl;
        share = sh;
        studentIds = ids;
        tmpId = id;
    }

    @Override
    public void onResult(Photo result, ApiException ex) {
        if (ex != null) {
            achievement.setFailed(true);

            // Each student's class cache is fetched and saved again, so every listed student's
            // stored copy picks up the failed flag; an empty list writes nothing.
            for (Object s : students) {
                Child student = (Child) s;
                JsonModel json = repository.getClassCache(student, classInfo);
                repository.cacheClassAchievements(student, classInfo, json);
            }
        } else {
            String apiUrl = String.format("teacher/classes/%d/achievements", classInfo.getId());
            ApiRequest request = new ApiRequest(apiUrl);
            // The achievement's subject is sent as the title, and its raw content as the comment
            // below.
            request.addParam("title", achievement.getSubject());
            request.addParam("share", share ? 1 : 0);
            request.addParam("student_ids", studentIds);

            if (!ImageUtils.isEmptyList(achievement.getPhotos())) {
                request.addParam("photos", JSON.toJSONString(achievement.getPhotos()));
            }

            request.addParam("comment", achievement.getRawContent());

            if (achievement.getIcon() != null) {
                request.addParam("icon", achievement.getIcon());
            }

            // The result callback reuses this object's repository, tmpId and students.
            request.post(new AchievementUploadResultCallback(this));
        }
    }
}
