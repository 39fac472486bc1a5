/*
 * Shows the success page after a student has joined a class, with a button to open the student's
 * profile and one to enter the class. Both buttons read classInfo, which only newInstance sets.
 * Entering the class ends the host activity with RESULT_OK and the class and student ids as result
 * data.
 */
package net.drariza.client.ui.wizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.ralvito.client.R;
import net.talrolor.client.ui.BaseFragment;
import net.talrolor.client.ui.StudentProfileActivity;
import net.ralvito.client.model.TeacherClass;

public class StudentJoinedFragment extends BaseFragment implements View.OnClickListener {
	private TeacherClass classInfo;

	public static StudentJoinedFragment newInstance(TeacherClass classInfo) {
		StudentJoinedFragment fragment = new StudentJoinedFragment();
		fragment.classInfo = classInfo;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_join_success, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.title_joined_class));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Without classInfo the buttons get no listener, so onClick never reads the unset field.
		if (classInfo != null) {
			String className = classInfo.getName();
			((TextView) view.findViewById(R.id.messageView)).setText("您已经成功加入" + className);
			view.findViewById(R.id.viewProfile).setOnClickListener(this);
			Button enterBtn = (Button) view.findViewById(R.id.btnEnterClass);
			enterBtn.setText("进入" + className);
			enterBtn.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.viewProfile:
			Intent intent = new Intent(getActivity(), StudentProfileActivity.class);
			// The student id was stored on classInfo by AddStudentFragment before this page was
			// shown.
			intent.putExtra("student_id", classInfo.getStudentId());
			startActivity(intent);
			break;
		case R.id.btnEnterClass:
			Activity activity = getActivity();
			Intent data = new Intent();
			// type is fixed at 4 and sent along with both ids; finishing the activity delivers
			// this intent to whichever activity started it for a result.
			data.putExtra("type", 4);
			data.putExtra("class_id", classInfo.getId());
			data.putExtra("student_id", classInfo.getStudentId());
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
			break;
		}
	}
}
