/*
 * Provides the shared screen for composing an achievement post: a description field, a content
 * line with an icon, and an image editor. Subclasses supply the layout, decide in canEdit whether
 * the screen may open at all, and fill in the finished Achievement. Results from other screens
 * arrive in onActivityResult by request code: 100 brings the camera photo, 200 brings one or more
 * image paths, and 300 brings an icon and content text. Saving runs submit, which hands content,
 * description, iconUrl and the editor's images to AchievementPostTask and then sets RESULT_OK.
 */
package net.ralvito.client.ui.edit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import net.ralvito.client.R;
import net.talrolor.client.ui.BaseActivity;
import net.talrolor.client.ui.SpanAwareLayoutManager;
import net.ralvito.client.model.Achievement;
import net.ralvito.client.model.Child;
import net.ralvito.client.util.AnalyticsEvents;
import net.ralvito.client.util.ImageUtils;
import net.ralvito.client.util.SoundPlayer;
import net.ralvito.client.util.TextViewUtils;
import net.ralvito.client.widget.ImageEditor;

public abstract class AchievementEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * File the camera writes its photo to for request 100; onSaveInstanceState keeps it so the
     * result can still be found after the activity is recreated.
     */
    private File cameraFile;
    /**
     * Photo files from the camera (request 100) or from a single "temp_file" result (request 200);
     * images from an "all_path" list are not added here.
     */
    private ArrayList<File> attachedFiles = new ArrayList<>();
    protected ImageEditor imageEditor;
    protected TextView contentView;
    protected EditText descriptionEdit;
    /**
     * Read by AchievementPostTask; when null, the student name and id are left out of the post and
     * of the detail screen's intent.
     */
    protected Child student;
    /**
     * Set from request 300 or from the launch intent's "icon" extra, and stays null otherwise;
     * AchievementPostTask puts it into the new Achievement.
     */
    protected String iconUrl = null;

    /**
     * Called by AchievementPostTask on the main thread after the id and student name are set, just
     * before the detail screen starts.
     */
    protected abstract void fillAchievement(Achievement achievement);

    protected abstract int getLayoutId();

    /**
     * Checked first in onCreate; returning false closes the screen before the layout is set, so no
     * views and no image editor exist.
     */
    protected abstract boolean canEdit();

    /**
     * Hook for subclasses; returning false makes submit do nothing at all, not even show a toast.
     */
    protected boolean isInputValid() {
        return true;
    }

    /**
     * Called by submit right after the post task starts, before that task finishes.
     */
    protected void finishWithResult() {
        setResult(RESULT_OK);
    }

    /**
     * Names the photo after the current time in milliseconds inside the app's external files
     * folder, so a time of 1234567 gives 1234567.jpg. Missing external storage shows a toast and
     * leaves cameraFile unchanged; with no camera app, nothing happens.
     */
    private void openCamera() {
        File folder = getExternalFilesDir(null);
        if (folder == null) {
            showToast(R.string.sdcard_missing);
            return;
        }

        cameraFile = new File(folder, System.currentTimeMillis() + ".jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        try {
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    // Request 200 returns either an "all_path" array, whose files are all added to
                    // the editor, or a single "temp_file" path, which is added and also recorded
                    // in attachedFiles.
                    String[] paths = data.getStringArrayExtra("all_path");
                    if (paths != null) {
                        for (String path : paths) {
                            imageEditor.addImage(Uri.fromFile(new File(path)));
                        }
                        AnalyticsEvents.trackEvent(this, "edit_add_pic");
                    } else {
                        File file = new File(data.getStringExtra("temp_file"));
                        imageEditor.addImage(Uri.fromFile(file));
                        attachedFiles.add(file);
                        AnalyticsEvents.trackEvent(this, "edit_add_pic_from_camera");
                    }
                    break;
                case 100:
                    // Relies on cameraFile as set by openCamera or restored in onCreate.
                    imageEditor.addImage(Uri.fromFile(cameraFile));
                    attachedFiles.add(cameraFile);
                    break;
                case 300:
                    // Request 300 sets the icon and the content text together; iconUrl is kept so
                    // the post task can include it.
                    if (data != null) {
                        ImageView iconView = (ImageView) findViewById(R.id.new_achievement_icon);
                        iconUrl = data.getStringExtra("icon");
                        ImageUtils.loadImage(iconView, iconUrl);
                        contentView.setText(data.getStringExtra("content"));
                        AnalyticsEvents.trackEvent(this, "edit_choose_activity");
                    }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the delete and save buttons are handled; clicks on any other view do nothing.
        switch (v.getId()) {
            case R.id.edit_delete:
                // Mimics a backspace key: it deletes the selected range, or the single character
                // before the cursor when nothing is selected.
                // A selection dragged backwards has its start after its end.
                int selectionStart = Math.min(descriptionEdit.getSelectionStart(), descriptionEdit.getSelectionEnd());
                int selectionEnd = Math.max(descriptionEdit.getSelectionStart(), descriptionEdit.getSelectionEnd());
                StringBuilder builder = new StringBuilder(descriptionEdit.getText());
                // Example: with text "abc" and the cursor at 2, the text becomes "ac" with the
                // cursor at 1; with the cursor at 0, nothing changes.
                if(selectionStart == selectionEnd) {
                    if (selectionEnd > 0) {
                        builder.replace(selectionEnd - 1, selectionEnd, "");
                        descriptionEdit.setText(builder);
                        descriptionEdit.setSelection(selectionEnd - 1);
                    }
                } else {
                    // Example: the selection 1 to 3 on "abcd" removes "bc", leaving "ad" with the
                    // cursor at 1.
                    builder.replace(selectionStart, selectionEnd, "");
                    descriptionEdit.setText(builder);
                    descriptionEdit.setSelection(selectionStart);
                }
                break;
            case R.id.edit_achievement_save:
                submit();
                break;
        }
    }

    private void submit() {
        if (isInputValid()) {
            TextViewUtils.hideKeyboard(this, descriptionEdit);

            // Both values are trimmed, so whitespace alone counts as empty; a post needs at least
            // one of them to be non-blank.
            String description = descriptionEdit.getText().toString().trim();
            String content = contentView.getText().toString().trim();
            if (TextUtils.isEmpty(description) && TextUtils.isEmpty(content)) {
                showToast(R.string.input_problem_hint);
                descriptionEdit.requestFocus();
            } else {
                // The task runs in the background and opens the detail screen itself when it ends;
                // the sound and finishWithResult run at once.
                new AchievementPostTask(this, content, description).execute();
                SoundPlayer.playSound("new_achievement.mp3");
                finishWithResult();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips all view setup, so imageEditor stays null.
        if (!canEdit()) {
            finish();
            return;
        }
        setContentView(getLayoutId());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("新动态");

        findViewById(R.id.edit_achievement_save).setOnClickListener(this);
        contentView = (TextView) findViewById(R.id.new_achievement_type);
        descriptionEdit = (EditText) findViewById(R.id.new_achievement_input);
        descriptionEdit.requestFocus();

        imageEditor = (ImageEditor) findViewById(R.id.image_editor);
        imageEditor.setLayoutManager(new SpanAwareLayoutManager(imageEditor));
        imageEditor.setActivity(this);

        String action = getIntent().getAction();
        // An intent action of "camera" opens the camera straight away on launch; a recreated
        // screen does not open it again and keeps the file the camera writes to.
        if (savedInstanceState != null) {
            cameraFile = (File) savedInstanceState.getSerializable("camera_file");
        } else if ("camera".equals(action)) {
            openCamera();
        }

        Intent intent = getIntent();
        // The launch intent can preset content and icon the same way request 300 does; an empty or
        // absent "content" leaves both unset, even when "icon" is given.
        if (!TextUtils.isEmpty(intent.getStringExtra("content"))) {
            ImageView iconView = (ImageView) findViewById(R.id.new_achievement_icon);
            iconUrl = intent.getStringExtra("icon");
            ImageUtils.loadImage(iconView, iconUrl);
            contentView.setText(intent.getStringExtra("content"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves cameraFile so that request 100 still finds the photo after recreation.
        outState.putSerializable("camera_file", cameraFile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the editor's compression thread; an activity that could not edit has no editor.
        if (imageEditor != null) {
            imageEditor.release();
        }
    }
}
