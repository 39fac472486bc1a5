/*
 * Profile screen for one of the current user's children, chosen by the student_id extra. It shows
 * name, gender, avatar and birthday. The birthday can be changed through a date picker, and the
 * avatar through a gallery pick followed by a square crop. The screen also offers delete, merge
 * and class-list actions. A birthday change is sent as a PUT to students/<id>. After a crop, the
 * image is shown at once and StudentAvatarTask is started. The crop output lives in the app's
 * external files dir and is deleted when the activity is destroyed.
 */
package net.talrolor.client.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.Photo;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.ui.parent.MergeChildActivity;
import net.albelor.client.ui.school.StudentClassListActivity;
import net.drariza.client.ui.wizard.DatePickerFragment;
import net.ralvito.client.util.AnalyticsEvents;
import net.ralvito.client.util.ImageUtils;
import net.ralvito.client.widget.ConfirmDialog;

public class StudentProfileActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener {
    private ImageView avatarView;
    private DatePickerFragment birthdayPicker;
    private TextView birthdayView;
    private ConfirmDialog deleteDialog;
    private File photoFile;
    Uri photoUri;
    Photo photo;
    Child student;

    /**
     * The birthday parameter is the text onDateSet has just written into birthdayView, so that
     * text must be set before this call. The Date object itself only goes to BirthdaySaveCallback.
     */
    private void saveBirthday(Date date) {
        new ApiRequest(String.format("students/%d", student.getId()))
            .addParam("birthday", birthdayView.getText().toString())
            .put(new BirthdaySaveCallback(this, date));
        AnalyticsEvents.trackEvent(this, "edit_child");
    }

    private void loadStudent(Intent intent) {
        // Looks the child up among the current user's children; a missing extra becomes id 0. When
        // no child matches, the activity finishes, and onCreate checks this before touching any
        // view.
        student = User.getCurrent().findChild(intent.getIntExtra("student_id", 0));
        if (student == null) {
            finish();
            return;
        }
        setTitle(student.getName());
    }

    /**
     * The leave_message view is only shown here; a merge result of 1 hides it again.
     */
    private void updateMergeVisibility() {
        if (!hasInvitedByTeacher()) {
            return;
        }
        findViewById(R.id.leave_message).setVisibility(View.VISIBLE);
    }

    /**
     * True when any entry in the child's messages list has the teacher-invite action; a missing
     * list counts as false.
     */
    private boolean hasInvitedByTeacher() {
        List<JsonModel> messages = student.getChildList("messages");
        if (messages != null) {
            for (JsonModel message : messages) {
                if ("net.ralvito.INVITED_BY_TEACHER".equals(message.getString("action"))) {
                    return true;
                }
            }
        }

        return false;
    }

    final void showDatePicker() {
        // Built once and reused on later opens, so the stored birthday only sets the initial date
        // at that first build; with no birthday the picker's own default applies.
        if (this.birthdayPicker == null) {
            Date birthday = student.getDate("birthday");
            if (birthday == null) {
                this.birthdayPicker = new DatePickerFragment();
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(birthday);
                // Calendar.MONTH is zero-based, e.g. a March birthday passes 2, which is the month
                // convention DatePickerDialog uses.
                this.birthdayPicker = DatePickerFragment.newInstance(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
        // The listener is set on every show so that the chosen date reaches onDateSet.
        this.birthdayPicker.setOnDateSetListener(this);
        this.birthdayPicker.show(getSupportFragmentManager(), "timePicker");
    }

    private void uploadAvatar() {
        new StudentAvatarTask(this).execute();
        AnalyticsEvents.trackEvent(this, "edit_child");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 200: image picked from the gallery
		if (requestCode == 200) {
			if (resultCode == RESULT_OK) {
				// single_path is the file the picker returned. The crop reads from it and writes
				// into a new file named by the current milliseconds, such as <millis>.jpg.
				String path = data.getStringExtra("single_path");
				Uri source = Uri.fromFile(new File(path));
				File photoDir = getExternalFilesDir(null);
				// getExternalFilesDir returns null when external storage is unavailable, so the
				// crop is abandoned with a toast.
				if (photoDir == null) {
					showToast(R.string.text_get_photo_failed);
					return;
				}
				photoFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
				// Kept in a field because the crop result intent is not read; the REQUEST_CROP
				// branch uses this URI instead.
				photoUri = Uri.fromFile(photoFile);
                Crop.of(source, photoUri)
                    .asSquare()
                    .start(this);
            }
        // 6709: cropped image ready
        } else if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                // The cropped file is shown straight away, before the upload starts.
                ImageUtils.loadImage(avatarView, photoUri.toString());
                uploadAvatar();
            }
        // 202: result of merging children
        } else if (requestCode == 202) {
            // Result 1 hides the leave_message prompt and result 2 closes this screen; any other
            // code, including a cancel, changes nothing.
            if (resultCode == 1) {
                findViewById(R.id.leave_message).setVisibility(View.GONE);
            } else if (resultCode == 2) {
                finish();
            }
        }
    }

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.delete_account:
			// A new dialog is built on each click; deletion only happens through its confirm
			// listener.
			deleteDialog = new ConfirmDialog(this);
			deleteDialog.setTitle("删除" + student.getName() + "账号？");
			deleteDialog.setMessage("亲爱的家长，确定删除小孩账号后，将无法找回本账号的所有记录！");
			deleteDialog.setOnConfirmListener(new DeleteStudentClickListener(this));
			deleteDialog.show();
			break;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadStudent(getIntent());
        // loadStudent may have finished the activity; returning here avoids using a null student.
        if (this.student == null) {
            return;
        }
        ((TextView) findViewById(R.id.name_input)).setText(this.student.getName());
        ((TextView) findViewById(R.id.gender)).setText(this.student.getGender());

        avatarView = (ImageView) findViewById(R.id.avatar);
        ImageUtils.loadImage(avatarView, this.student.getAvatar());
        findViewById(R.id.btnProfile).setOnClickListener(new PickImageClickListener(this));

        birthdayView = (TextView) findViewById(R.id.birthday);
        Date birthday = this.student.getDate("birthday");
        if (birthday != null) {
            // Same yyyy-MM-dd pattern as onDateSet, so the text shown here has the same form
            // saveBirthday sends.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            birthdayView.setText(dateFormat.format(birthday));
        }

        findViewById(R.id.awards).setOnClickListener(new BirthdayClickListener(this));
        findViewById(R.id.delete_account).setOnClickListener(this);

        updateMergeVisibility();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Only the date fields are set; the time of day stays at the current time, and the
        // yyyy-MM-dd format drops it.
        calendar.set(year, month, day);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        birthdayView.setText(dateFormat.format(calendar.getTime()));
        saveBirthday(calendar.getTime());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the crop output file, if one was created.
        if (photoFile != null) {
            photoFile.delete();
            photoFile = null;
        }
    }

	/**
	 * Starts the merge flow with request code 202, whose result onActivityResult handles.
	 */
	public void onMergeChild(View view) {
		Intent intent = new Intent(this, MergeChildActivity.class);
		intent.putExtra("student_id", student.getId());
		startActivityForResult(intent, 202);
	}

	/**
	 * Opens this child's class list; no result is expected back.
	 */
	public void onShowClasses(View view) {
		Intent intent = new Intent(this, StudentClassListActivity.class);
		intent.putExtra("student_id", student.getId());
		startActivity(intent);
	}
}
