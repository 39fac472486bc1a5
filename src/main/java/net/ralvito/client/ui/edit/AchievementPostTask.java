/*
 * Builds the Achievement on a worker thread, where the image editor's compressed images are
 * gathered. Back on the main thread, it gives the Achievement a time-based id, the student's name
 * if there is one, and the subclass's fields from fillAchievement. It then opens
 * AchievementDetailActivity for that id and closes the edit screen. The title is the content text
 * and the body is the description, in the order submit passes them.
 */
package net.ralvito.client.ui.edit;

import android.content.Intent;
import android.os.AsyncTask;

import net.ralvito.client.model.Achievement;
import net.ralvito.client.ui.achievement.AchievementDetailActivity;

class AchievementPostTask extends AsyncTask<Void, Achievement, Achievement> {
    AchievementPostTask(final AchievementEditActivity activity, final String title, final String body) {
        this.activity = activity;
        this.title = title;
        this.body = body;
    }

    final AchievementEditActivity activity;
    final String title;
    final String body;

    @Override
    protected Achievement doInBackground(Void... voids) {
        // getCompressedImagesInBackground runs here, on the worker thread.
        Achievement ach = new Achievement(
                title, body, activity.iconUrl, activity.imageEditor.getCompressedImagesInBackground());

        return ach;
    }

    @Override
    protected void onPostExecute(Achievement achievement) {
        // The cast keeps only the low 32 bits of the millisecond time, so the id can be negative;
        // the detail screen receives the same id.
        int id = (int) System.currentTimeMillis();
        achievement.putInt("id", id);
        if (activity.student != null) {
            achievement.putString("student_name", activity.student.getName());
        }
        activity.fillAchievement(achievement);
        Intent intent = new Intent(activity, AchievementDetailActivity.class);
        intent.putExtra("achievement", id);
        if (activity.student != null) {
            intent.putExtra("student_id", activity.student.getId());
        }
        intent.putExtra("class_id", achievement.getClassId());
        activity.startActivity(intent);
        // The edit screen closes only after the detail screen has been started.
        activity.finish();
    }
}
