/*
 * Screen for setting the user's display name and, optionally, an avatar. The avatar is picked in
 * CustomGalleryActivity and square-cropped into a file named by the current milliseconds in the
 * app's external files dir. photoUri is set only when that crop comes back. Saving with a cropped
 * avatar hands the name to UserNameSaveTask. Without one, the name is stored on the current User
 * and the next screen comes from SplashActivity.createLaunchIntent.
 */
package net.talrolor.client.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.soundcloud.android.crop.Crop;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import net.ralvito.client.R;
import net.ralvito.client.model.Photo;
import net.ralvito.client.model.User;
import net.ralvito.client.pick.CustomGalleryActivity;
import net.ralvito.client.util.ImageUtils;

public class UserNameActivity extends BaseActivity implements View.OnClickListener {
    private ImageView avatarView;
    private EditText nameInput;
    private File photoFile;
    Uri photoUri;
    Photo photo;

    private void uploadName(String name) {
        new UserNameSaveTask(this, name).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// 200: image picked from the gallery
			if (requestCode == 200) {
				// single_path is the file the gallery picker returned; getExternalFilesDir is null
				// when external storage is unavailable.
				String path = data.getStringExtra("single_path");
				Uri source = Uri.fromFile(new File(path));
				File photoDir = getExternalFilesDir(null);
				if (photoDir == null) {
					showToast(R.string.text_get_photo_failed);
					return;
				}
				// photoUri is not set here; while it stays null, onClick treats the save as having
				// no avatar.
				photoFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
                Crop.of(source, Uri.fromFile(photoFile))
                    .asSquare()
                    .start(this);
            // 6709: cropped image ready
            } else if (requestCode == Crop.REQUEST_CROP) {
                // photoUri is only set once the crop has written photoFile, so a cancelled crop
                // leaves no avatar to upload.
                photoUri = Uri.fromFile(photoFile);
                ImageUtils.loadImage(avatarView, photoUri.toString());
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.avatar) {
            // Request code 200 routes the gallery result to the matching branch in
            // onActivityResult.
            Intent intent = new Intent("luminous.ACTION_PICK");
            intent.setClass(this, CustomGalleryActivity.class);
            startActivityForResult(intent, 200);
        } else if (id == R.id.btn_save) {
            String name = nameInput.getText().toString();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "\u8bf7\u8f93\u5165\u60a8\u7684\u540d\u5b57", Toast.LENGTH_SHORT).show();
            } else {
                // Only a cropped avatar sends the name through UserNameSaveTask.
                if (photoUri != null) {
                    uploadName(name);
                } else {
                    User.getCurrent().setName(name);
                    // Finishing keeps this screen off the back stack once the next screen opens.
                    startActivity(SplashActivity.createLaunchIntent(this));
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_name);
        setTitle("\u8bbe\u7f6e\u4f60\u7684\u540d\u5b57");

        nameInput = (EditText) findViewById(R.id.name_input);
        // Prefills whatever name the current user already has.
        nameInput.setText(User.getCurrent().getName());
        findViewById(R.id.btn_save).setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the crop output file when the screen is destroyed.
        if (photoFile != null) {
            photoFile.delete();
            photoFile = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics session is paused here and resumed in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
