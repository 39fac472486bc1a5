/*
 * Shows the templates of a class or a student in a grid for editing. onCreate takes the owner from
 * class_id first, then student_id, with the matching repository, and finishes if both are 0.
 * templates is the list behind the grid. Any child activity returning, whatever its request or
 * result code, reloads the list from the repository's getTemplates and refreshes the grid.
 */
package net.albelor.client.ui.school;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.AbstractTemplateManager;
import net.ralvito.client.model.AchievementTemplateRepository;
import net.ralvito.client.model.ClassTemplateRepository;
import net.ralvito.client.model.ReplyTemplate;
import net.talrolor.client.ui.BaseActivity;

public class EditTemplateActivity extends BaseActivity {
	private GridView gridView;
	TemplateAdapter adapter;

	int classId;
	int studentId;
	int ownerId;

	AbstractTemplateManager templateManager;
	List<ReplyTemplate> templates = new ArrayList<ReplyTemplate>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cleared and refilled in place, so the field keeps the same list instance that was in use
		// when the adapter was built.
		templates.clear();
		templates.addAll(templateManager.getTemplates(ownerId));
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		classId = intent.getIntExtra("class_id", 0);
		studentId = intent.getIntExtra("student_id", 0);
		if (classId != 0) {
			ownerId = classId;
			templateManager = ClassTemplateRepository.getInstance();
		} else if (studentId != 0) {
			ownerId = studentId;
			templateManager = AchievementTemplateRepository.getInstance();
		} else {
			finish();
			return;
		}

		setContentView(R.layout.activity_edit_template);
		setHomeUpEnabled(true);
		setTitle("编辑成就类型");

		templates.addAll(templateManager.getTemplates(ownerId));
		adapter = new TemplateAdapter(this, this);

		gridView = (GridView) findViewById(R.id.grid);
		gridView.setAdapter(adapter);
	}
}
