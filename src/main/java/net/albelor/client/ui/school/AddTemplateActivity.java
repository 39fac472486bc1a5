/*
 * Sets up a screen for writing or editing a template's text and icon. The template belongs to
 * either a class or a student, depending on which extra the launching intent carries. onCreate
 * resolves the owner and picks the matching template repository, fills the fields from the intent
 * extras, and asks the repository for the icon list. The icon-list callback, grid adapter, submit
 * listener and result callback are each handed this activity, whose fields are left
 * package-visible.
 */
package net.albelor.client.ui.school;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.AbstractTemplateManager;
import net.ralvito.client.model.AchievementIcon;
import net.ralvito.client.model.AchievementTemplateRepository;
import net.ralvito.client.model.ClassTemplateRepository;
import net.ralvito.client.model.ResultCallback;
import net.talrolor.client.ui.BaseActivity;
import net.ralvito.client.util.ImageUtils;

public class AddTemplateActivity extends BaseActivity {
	EditText contentEdit;
	ImageView iconView;
	GridView gridView;

	int ownerId;
	AbstractTemplateManager templateManager;

	int templateId;
	String iconUrl;
	TemplateIconAdapter adapter;
	List<AchievementIcon> icons;

	ResultCallback resultCallback = new AddTemplateResultCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// A non-zero class_id wins. student_id is read only when class_id is absent or 0, and with
		// neither id the activity closes before any layout is set.
		ownerId = intent.getIntExtra("class_id", 0);
		if (ownerId != 0) {
			templateManager = ClassTemplateRepository.getInstance();
		} else {
			ownerId = intent.getIntExtra("student_id", 0);
			if (ownerId == 0) {
				finish();
				return;
			}
			templateManager = AchievementTemplateRepository.getInstance();
		}

		setContentView(R.layout.activity_add_template);
		setHomeUpEnabled(true);
		// An id of 0 means a new template. Any other id edits an existing one, and here it only
		// changes the title.
		templateId = intent.getIntExtra("id", 0);
		if (templateId == 0) {
			setTitle("描述新成就");
		} else {
			setTitle("编辑成就");
		}
		String content = intent.getStringExtra("content");
		String icon = intent.getStringExtra("icon");

		contentEdit = (EditText) findViewById(R.id.description);
		iconView = (ImageView) findViewById(R.id.icon);
		contentEdit.setText(content == null ? "" : content);

		if (!TextUtils.isEmpty(icon)) {
			ImageUtils.loadImage(iconView, icon);
			// iconUrl stays null when no icon extra came in, and the add-photo placeholder is
			// shown instead.
			iconUrl = icon;
		} else {
			iconView.setImageResource(R.drawable.btn_add_photo);
		}
		// fetchIcons both returns a list, kept in icons, and receives a callback bound to this
		// activity.
		icons = templateManager.fetchIcons(new TemplateIconListCallback(this));

		adapter = new TemplateIconAdapter(this);
		gridView = (GridView) findViewById(R.id.icons);
		gridView.setAdapter(adapter);

		findViewById(R.id.button_submit).setOnClickListener(
				new AddTemplateSubmitClickListener(this));
	}
}
