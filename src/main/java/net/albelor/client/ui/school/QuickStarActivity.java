/*
 * Lets a user pick a template describing what a student achieved, then either returns the chosen
 * content and icon to the caller or opens the next input screen. loadOwner chooses the class or
 * student repository, and fetchTemplates is given QuickStarLoadCallback. An item with no template
 * opens AddTemplateActivity (request 202), and startEditTemplate opens the editor (request 201).
 * Returning from the editor reloads the templates; returning from the add screen with RESULT_OK
 * forwards its data as a tapped template would be.
 */
package net.albelor.client.ui.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.AbstractTemplateManager;
import net.ralvito.client.model.AchievementTemplateRepository;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.ClassTemplateRepository;
import net.ralvito.client.model.ReplyTemplate;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.model.User;
import net.talrolor.client.ui.BaseActivity;
import net.ralvito.client.ui.achievement.AddAchievementActivity;
import net.ralvito.client.util.SoundPlayer;

public class QuickStarActivity extends BaseActivity {
	private GridView gridView;
	QuickStarAdapter adapter;

	private int ownerId;
	private int classId;
	protected Child student;
	private AbstractTemplateManager templateManager;
	List<ReplyTemplate> templates = new ArrayList<ReplyTemplate>();

	private void loadTemplates() {
		templateManager.fetchTemplates(ownerId, new QuickStarLoadCallback(this));
	}

	/**
	 * Always returns true. With class_id 0, the student is looked up among the current user's
	 * children.
	 */
	private boolean loadOwner() {
		Intent intent = getIntent();
		classId = intent.getIntExtra("class_id", 0);
		int studentId = intent.getIntExtra("student_id", 0);

		// A non-zero class_id selects class templates and finds the student inside that class.
		// Otherwise student_id becomes the owner, even if it is 0.
		if (classId != 0) {
			ownerId = classId;
			templateManager = ClassTemplateRepository.getInstance();

			TeacherClass teacherClass = ClassRepository.getInstance()
					.getClassById(classId);
			student = ClassRepository.getInstance().findStudentInClass(
					teacherClass, studentId);
		} else {
			ownerId = studentId;
			templateManager = AchievementTemplateRepository.getInstance();

			student = User.getCurrent().findChild(studentId);
		}
		return true;
	}

	final void startEditTemplate() {
		Intent intent = new Intent(this, EditTemplateActivity.class);
		intent.putExtra("class_id", classId);
		// The student extra is added only when a student was found, so the editor may receive
		// class_id alone.
		if (student != null) {
			intent.putExtra("student_id", student.getId());
		}
		startActivityForResult(intent, 201);
	}

	protected void onTemplateClick(View view) {
		// A null tag is taken as the add-new cell.
		ReplyTemplate template = (ReplyTemplate) view.getTag();
		if (template == null) {
			Intent intent = new Intent(this, AddTemplateActivity.class);
			intent.putExtra("class_id", classId);
			if (student != null) {
				intent.putExtra("student_id", student.getId());
			}
			startActivityForResult(intent, 202);
		} else {
			// With ACTION_GET_CONTENT, the template goes back to the caller as content and icon
			// extras instead of starting another screen.
			if (Intent.ACTION_GET_CONTENT.equals(getIntent().getAction())) {
				Intent data = new Intent();
				data.putExtra("content", template.getContent());
				data.putExtra("icon", template.getIcon());
				setResult(RESULT_OK, data);
			} else {
				Intent intent;
				// classId 0 means a student-owned template, which goes to AddAchievementActivity.
				// A class goes to QuickStarInputActivity along with its id.
				if (classId == 0) {
					intent = new Intent(this, AddAchievementActivity.class);
				} else {
					intent = new Intent(this, QuickStarInputActivity.class);
					intent.putExtra("class_id", classId);
				}
				if (student != null) {
					intent.putExtra("student_id", student.getId());
				}
				intent.putExtra("content", template.getContent());
				intent.putExtra("icon", template.getIcon());
				startActivity(intent);
			}
			// The activity closes after either path.
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * The layout id sits in an overridable method, so a subclass can supply a different layout
	 * that has the same view ids.
	 */
	protected int getLayoutId() {
		return R.layout.activity_quick_star;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 201 reloads whatever the result code is.
		if (requestCode == 201) {
			templates.clear();
			templates.addAll(templateManager.getTemplates(ownerId));
			adapter.notifyDataSetChanged();
		} else if (requestCode == 202) {
			if (resultCode == RESULT_OK) {
				// When opened to pick content, the new template goes back to the caller like a
				// picked one.
				if (Intent.ACTION_GET_CONTENT.equals(getIntent().getAction())) {
					setResult(RESULT_OK, data);
					finish();
					return;
				}
				Intent intent;
				if (classId == 0) {
					intent = new Intent(this, AddAchievementActivity.class);
				} else {
					intent = new Intent(this, QuickStarInputActivity.class);
					intent.putExtra("class_id", classId);
				}
				if (student != null) {
					intent.putExtra("student_id", student.getId());
				}
				// Copies every extra from the add screen's result onto the next intent.
				intent.putExtras(data);
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!loadOwner()) {
			finish();
		} else {
			setContentView(getLayoutId());

			setTitle("做到了什么");

			adapter = new QuickStarAdapter(this, this);

			gridView = (GridView) findViewById(R.id.grid);
			gridView.setAdapter(adapter);

			View submit = findViewById(R.id.quick_star_submit);
			if (submit != null) {
				submit.setOnClickListener(new OpenTemplateEditorClickListener(this));
			}
			// Called for its effect on SoundPlayer; the returned id is not kept.
			SoundPlayer.getSoundId("new_achievement.mp3");

			loadTemplates();
		}
	}
}
