/*
 * Runs the duplicate-name dialog's continue button, which calls createStudent on the fragment
 * without repeating the name check.
 */
package net.drariza.client.ui.wizard;

import android.content.DialogInterface;

class DuplicateNameConfirmListener implements DialogInterface.OnClickListener {
	final AddStudentFragment owner;

	DuplicateNameConfirmListener(AddStudentFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.createStudent();
	}
}
