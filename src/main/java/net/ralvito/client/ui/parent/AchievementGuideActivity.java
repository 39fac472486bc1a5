/*
 * Starting screen for adding an achievement for one child, built on QuickStarActivity. It shows a
 * hint naming the current student and lets the user pick another student through
 * SelectStudentsActivity. It can open AddAchievementActivity blank or in camera mode for that
 * student. The student field is inherited and is dereferenced in bindViews, so it must already be
 * set when super.onCreate returns.
 */
package net.ralvito.client.ui.parent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import net.ralvito.client.R;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.User;
import net.ralvito.client.ui.achievement.AddAchievementActivity;
import net.albelor.client.ui.school.QuickStarActivity;
import net.albelor.client.ui.school.SelectStudentsActivity;
import net.ralvito.client.util.AnalyticsEvents;

public class AchievementGuideActivity extends QuickStarActivity implements
		OnClickListener {

	private TextView hintView;

	private void bindViews() {
		hintView = (TextView) findViewById(R.id.hint);
		View selectStudent = findViewById(R.id.quick_choose);
		selectStudent.setVisibility(View.VISIBLE);
		selectStudent.setOnClickListener(this);
		refreshHint();
	}

	private void refreshHint() {
		// Called again after each pick, so the hint follows the chosen student.
		hintView.setText("给" + student.getName() + "一个赞");
	}

	@Override
	protected void onTemplateClick(View view) {
		super.onTemplateClick(view);
			AnalyticsEvents.trackEvent(this, "add_from_activity");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_achieve_guide;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 203 is the student picker (QuickStarActivity uses 202 for a new template). A
		// missing, zero or unknown "result" id keeps the student shown.
		if (resultCode == RESULT_OK && requestCode == 203) {
			int studentId = data.getIntExtra("result", 0);
			Child picked = studentId != 0 ? User.getCurrent().findChild(studentId) : null;
			if (picked != null) {
				student = picked;
			}
			refreshHint();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quick_choose: {
			Intent intent = new Intent(this, SelectStudentsActivity.class);
			// The picker gets the current id as a string extra, while its result comes back as an
			// int extra.
			intent.putExtra("student_id", String.valueOf(student.getId()));
			startActivityForResult(intent, 203);
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();
		setTitle("");
		AnalyticsEvents.trackEvent(this, "add_start");
	}

	public void onCreateEmptyNew(View v) {
		Intent addIntent = new Intent(this, AddAchievementActivity.class);
		addIntent.putExtra("student_id", student.getId());
		startActivity(addIntent);
		// finish takes this screen off the back stack, so going back from the add screen does not
		// return here.
		finish();
		AnalyticsEvents.trackEvent(this, "add_blank_achievement");
	}

	public void onPickFromCamera(View v) {
		Intent addIntent = new Intent(this, AddAchievementActivity.class);
		// Differs from onCreateEmptyNew only in the camera action and in the event name logged.
		addIntent.setAction("camera");
		addIntent.putExtra("student_id", student.getId());
		startActivity(addIntent);
		finish();
		AnalyticsEvents.trackEvent(this, "add_from_camera");
	}

}
