/*
 * Opens the teacher list for the fragment's class when its view is clicked, passing the student id
 * and class id. The fragment itself starts the intent.
 */
package net.talrolor.client.ui;

import android.content.Intent;
import android.view.View;

import net.albelor.client.ui.school.TeacherListActivity;

class TeacherListClickListener implements View.OnClickListener {

    final TicketListFragment fragment;

    TeacherListClickListener(TicketListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.activity, TeacherListActivity.class);
        intent.putExtra("student_id", fragment.classInfo.getStudentId());
        intent.putExtra("class_id", fragment.classInfo.getId());
        fragment.startActivity(intent);
    }

}
