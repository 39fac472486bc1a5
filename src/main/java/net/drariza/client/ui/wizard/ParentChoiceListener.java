/*
 * Runs the duplicate-name dialog's parent button: it holds the same-named child found in the class
 * and passes it to submitRequest on the owning fragment.
 */
package net.drariza.client.ui.wizard;

import android.content.DialogInterface;

import net.ralvito.client.model.Child;

class ParentChoiceListener implements DialogInterface.OnClickListener {
	final AddStudentFragment owner;
	final Child student;

	ParentChoiceListener(AddStudentFragment fragment, Child child) {
		owner = fragment;
		student = child;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.submitRequest(student);
	}
}
