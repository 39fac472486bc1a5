/*
 * Shows the ticket list of one class inside a fragment, after resolving the class from the
 * launching intent. loadClass looks the class up by id in the repository when no student is given,
 * or among that student's cached classes when student_id is set. If no class is found, the
 * activity finishes without setting a layout.
 */
package net.albelor.client.ui.school;

import android.content.Intent;
import android.os.Bundle;

import net.ralvito.client.R;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.TeacherClass;
import net.talrolor.client.ui.BaseActivity;
import net.talrolor.client.ui.TicketListFragment;

public class ClassActivity extends BaseActivity {
	private TeacherClass teacherClass;
	private int studentId;

	private boolean loadClass() {
		Intent intent = getIntent();
		studentId = intent.getIntExtra("student_id", 0);
		int id = intent.getIntExtra("class_id", 0);
		// studentId stays 0 for the teacher path and is passed to the fragment as is.
		if (studentId == 0) {
			teacherClass = ClassRepository.getInstance().getClassById(id);
		} else {
			teacherClass = ClassRepository.getInstance().findCachedClass(
					studentId, id);
		}
		return teacherClass != null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Home-up is enabled again after the default back handling.
		setHomeUpEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!loadClass()) {
			finish();
		} else {
			setContentView(R.layout.activity_class);
			setHomeUpEnabled(true);

			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content,
							TicketListFragment.newInstance(studentId,
									teacherClass.getId(), 0)).commit();
		}
	}
}
