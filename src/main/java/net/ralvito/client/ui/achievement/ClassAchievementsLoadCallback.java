/*
 * Receives the student's classes requested in AchievementFragment.onCreate, stores them on the
 * fragment and refreshes its adapter so the class rows appear before the achievements.
 */
package net.ralvito.client.ui.achievement;

import java.util.List;

import net.ralvito.client.model.ListResultCallback;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.network.ApiException;

class ClassAchievementsLoadCallback implements ListResultCallback<TeacherClass> {

    final AchievementFragment fragment;

    ClassAchievementsLoadCallback(AchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiException e, List<TeacherClass> result) {
        fragment.classes = result;
        fragment.adapter.notifyDataSetChanged();
    }
}
