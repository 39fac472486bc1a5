/*
 * Opens StudentProfileActivity when the header profile area is tapped, passing only the student
 * id. The student is read at click time, so any replacement made by onUserChanged is used.
 */
package net.ralvito.client.ui.achievement;

import android.content.Intent;
import android.view.View;

import net.talrolor.client.ui.StudentProfileActivity;

class StudentProfileClickListener implements View.OnClickListener {

    final AchievementFragment fragment;

    StudentProfileClickListener(AchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), StudentProfileActivity.class);
        intent.putExtra("student_id", fragment.student.getId());
        fragment.startActivity(intent);
    }
}
