/*
 * Click listener for a student row's count view that opens QuickStarInputActivity with the
 * fragment's class id and the student id. The student is captured when the row is bound. It uses
 * startActivity, so no result comes back.
 */
package net.albelor.client.ui.school;

import android.content.Intent;
import android.view.View;

import net.ralvito.client.model.Child;

class StudentClickListener implements View.OnClickListener {

    final StudentListAdapter adapter;
    final Child student;

    StudentClickListener(StudentListAdapter adapter, Child student) {
        this.adapter = adapter;
        this.student = student;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), QuickStarInputActivity.class);
        intent.putExtra("class_id", adapter.fragment.classInfo.getId());
        intent.putExtra("student_id", student.getId());
        adapter.fragment.startActivity(intent);
    }
}
