/*
 * Handles the student spinner's create-new entry by switching the owning AddStudentFragment to
 * MODE_NEW and updating its panels.
 */
package net.drariza.client.ui.wizard;

import android.view.View;

class CreateNewClickListener implements View.OnClickListener {
	final AddStudentFragment owner;

	CreateNewClickListener(AddStudentFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		owner.mode = AddStudentFragment.MODE_NEW;
		owner.updatePanels();
	}
}
