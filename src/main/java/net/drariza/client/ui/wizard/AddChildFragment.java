/*
 * Collects a child's name, gender, role, optional birthday and optional avatar, then posts them to
 * the "students" endpoint. Tapping the avatar opens a gallery picker with request code 200. The
 * picked image is cropped square into a file in external files storage named by the current time
 * in milliseconds, and showAvatar then displays it and sets avatarUri. On submit, onClick shows
 * loading; if avatarUri is set it runs UploadAvatarTask, whose UploadCallback calls submit with
 * the uploaded URL, and otherwise it calls submit with null. SubmitChildCallback hides loading and
 * closes the activity on success.
 */
package net.drariza.client.ui.wizard;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.ralvito.client.R;
import net.ralvito.client.model.Photo;
import net.ralvito.client.network.ApiRequest;
import net.talrolor.client.ui.BaseFragment;
import net.ralvito.client.util.AnalyticsEvents;
import net.ralvito.client.util.ImageUtils;
import net.ralvito.client.widget.MySpinner;

public class AddChildFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener,
		View.OnClickListener {
	/**
	 * Set only by showAvatar; when it is non-null, onClick uploads the avatar before submitting.
	 */
	Uri avatarUri;
	/**
	 * Crop target file: created in onActivityResult and deleted in onDestroy.
	 */
	File avatarFile;
	/**
	 * Written by UploadAvatarTask on its background thread and read back in its onPostExecute.
	 */
	Photo avatarResult;

	private EditText nameInput;
	private MySpinner genderSpinner;
	private MySpinner birthdaySpinner;
	private ImageView avatarView;
	private MySpinner roleSpinner;

	/**
	 * A yyyy-MM-dd string from onDateSet; it stays null until a date is picked, and while null the
	 * birthday param is left out.
	 */
	private String birthday;

	final void showDatePicker() {
		DatePickerFragment frag = new DatePickerFragment();
		frag.setOnDateSetListener(this);
		frag.show(getActivity().getSupportFragmentManager(), "timePicker");
	}

	private void uploadAvatar() {
		new UploadAvatarTask(this).execute();
	}

	/**
	 * onClick has already shown loading, so this early return must hide it; an empty or all-blank
	 * name moves focus back to the input instead of posting.
	 */
	void submit(String avatar) {
		String name = nameInput.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			hideLoading();
			nameInput.requestFocus();
			return;
		}

		// The server gets a 1-based gender: the first spinner entry, index 0, sends 1.
		int gender = genderSpinner.getSelectionIndex() + 1;
		String roleName = roleSpinner.getSelection();
		ApiRequest req = new ApiRequest("students").addParam("name",
				name).addParam("role_name", roleName).addParam("gender",
				gender);
		if (avatar != null) {
			req.addParam("avatar", avatar);
		}
		if (birthday != null) {
			req.addParam("birthday", birthday);
		}
		req.post(new SubmitChildCallback(this));

		AnalyticsEvents.trackEvent(getActivity(), "add_child");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_wizard_add_child, container, false);
		setTitleRes(R.string.add_child);
		return v;
	}

	public void showAvatar() {
		avatarUri = Uri.fromFile(avatarFile);
		ImageUtils.loadImage(avatarView, avatarUri.toString());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 200 matches the request code AvatarClickListener passes to this fragment's
		// startActivityForResult, so the picker result lands here.
		if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
			String path = data.getStringExtra("single_path");
			Uri input = Uri.fromFile(new File(path));
			File externalFilesDir = getActivity().getExternalFilesDir(null);

			if (externalFilesDir == null) {
				showToast(R.string.storage_failure);
			} else {
				avatarFile = new File(externalFilesDir, System.currentTimeMillis() + ".jpg");
				// The crop is started on the activity, so its result arrives there and is passed
				// back through showAvatar, which takes the file up once the crop has written it.
				Crop.of(input, Uri.fromFile(avatarFile)).asSquare().start(getActivity());
			}
		} else if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
			showAvatar();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		nameInput = (EditText) view.findViewById(R.id.add_child_name);
		nameInput.requestFocus();

		genderSpinner = (MySpinner) view.findViewById(R.id.add_child_gender);
		roleSpinner = (MySpinner) view.findViewById(R.id.add_child_role);
		Resources resources = getResources();
		genderSpinner.setSelections(resources.getStringArray(R.array.gender_names));
		roleSpinner.setSelections(resources.getStringArray(R.array.role_names));

		birthdaySpinner = (MySpinner) view.findViewById(R.id.add_child_birthday);
		birthdaySpinner.setOnClickListener(new DatePickerClickListener(this));

		view.findViewById(R.id.add_child_enter).setOnClickListener(this);
		avatarView = (ImageView) view.findViewById(R.id.avatar);
		avatarView.setOnClickListener(new AvatarClickListener(this));
	}

	@Override
	public void onClick(View v) {
		showLoading();
		if (avatarUri != null) {
			uploadAvatar();
		} else {
			submit(null);
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// month is the zero-based index that both DatePicker and Calendar use, so index 2 formats
		// as 03 through MM.
		calendar.set(year, month, day);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		birthday = format.format(calendar.getTime());
		birthdaySpinner.setText(birthday);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The cropped image is only needed for this screen's upload, so the file is removed when
		// the fragment is destroyed.
		if (avatarFile != null) {
			avatarFile.delete();
			avatarFile = null;
		}
	}
}
