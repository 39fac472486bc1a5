/*
 * Runs after every edit of the teacher name and ignores the other two callbacks. For example, "  "
 * trims to empty and disables the button, while " Li " stays enabled.
 */
package net.albelor.client.ui.school;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables the submit button only while the teacher name is not blank.
 */
class TeacherNameWatcher implements TextWatcher {
	final CreateTeacherActivity activity;

	TeacherNameWatcher(CreateTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.submitButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
	}
}
