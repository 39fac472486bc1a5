/*
 * Opens AddChildFragment's birthday date picker when the birthday field is tapped.
 */
package net.drariza.client.ui.wizard;

import android.view.View;

class DatePickerClickListener implements View.OnClickListener {
	final AddChildFragment owner;

	DatePickerClickListener(AddChildFragment _owner) {
		owner = _owner;
	}

	@Override
	public void onClick(View v) {
		owner.showDatePicker();
	}
}
