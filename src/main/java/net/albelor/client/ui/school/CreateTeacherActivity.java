/*
 * Registers the current user as a teacher by sending a name and an optional cropped avatar.
 * Tapping the avatar picks an image, which returns with request code 200. The image is then
 * cropped square into a timestamped file under the app's external files directory and shown in the
 * avatar view. On submit, a finished crop goes through SubmitTask; otherwise submit runs at once
 * with no avatar. submit sends a PUT whose reply RegisterCallback handles, and the crop file is
 * deleted on destroy.
 */
package net.albelor.client.ui.school;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.soundcloud.android.crop.Crop;

import java.io.File;

import net.ralvito.client.R;
import net.ralvito.client.model.Photo;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiRequest;
import net.talrolor.client.ui.BaseActivity;
import net.ralvito.client.util.ImageUtils;

public class CreateTeacherActivity extends BaseActivity implements
		View.OnClickListener {
	Button submitButton;
	private EditText nameEdit;
	private ImageView avatarView;

	private File outputFile;
	Uri outputUri;
	Photo photo;

	final void submit(String avatar) {
		String name = nameEdit.getText().toString().trim();
		// A blank name only moves focus to the field and sends nothing.
		if (TextUtils.isEmpty(name)) {
			nameEdit.requestFocus();
			return;
		}
		// The path carries the current user's numeric id, e.g. id 42 gives users/42. The avatar
		// parameter is added only when a non-null value is passed.
		ApiRequest request = new ApiRequest(String.format("users/%d", User
				.getCurrent().getId())).addParam("name", name);
		if (avatar != null) {
			request.addParam("avatar", avatar);
		}
		request.put(new RegisterCallback(this, name, avatar));
	}

	private void uploadAndSubmit() {
		new SubmitTask(this).execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 200 && resultCode == RESULT_OK) {
			String path = data.getStringExtra("single_path");
			Uri sourceUri = Uri.fromFile(new File(path));
			// getExternalFilesDir(null) returns null when external storage is unavailable, so a
			// toast is shown and no crop starts.
			File images = getExternalFilesDir(null);
			if (images == null) {
				showToast(R.string.sdcard_not_exists);
			} else {
				// The millisecond timestamp gives each crop its own file name.
				outputFile = new File(images, System.currentTimeMillis()
						+ ".jpg");
				Crop.of(sourceUri, Uri.fromFile(outputFile)).asSquare().start(this);
			}
		} else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
			// Set only once the crop has written the file: a cancelled crop leaves the last
			// cropped image, or none, to upload.
			outputUri = Uri.fromFile(outputFile);
			ImageUtils.loadImage(avatarView, outputUri.toString());
		}
	}

	@Override
	public void onClick(View view) {
		showLoading();
		if (outputUri != null) {
			uploadAndSubmit();
		} else {
			submit(null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_teacher);
		setTitle("登记老师信息");
		setHomeUpEnabled(true);
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setEnabled(false);
		nameEdit = (EditText) findViewById(R.id.teacher_name);
		nameEdit.addTextChangedListener(new TeacherNameWatcher(this));
		avatarView = (ImageView) findViewById(R.id.teacher_avatar);
		avatarView.setOnClickListener(new PickImageClickListener(this));
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The crop file is scratch space and is removed here. Nulling the field keeps a repeat
		// call from touching it.
		if (outputFile != null) {
			outputFile.delete();
			outputFile = null;
		}
	}
}
