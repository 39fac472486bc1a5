/*
 * Wraps a DatePickerDialog in a DialogFragment and forwards the chosen date to a listener set from
 * outside. The dialog starts on the year, month and day arguments when newInstance was used.
 * Without arguments it starts on today's month and day, two years back.
 */
package net.drariza.client.ui.wizard;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	/**
	 * This listener is not kept in the arguments, so it exists only if it was set on this
	 * instance; onDateSet skips the call when it is null.
	 */
	private DatePickerDialog.OnDateSetListener listener;

	public static DatePickerFragment newInstance(int year, int month, int day) {
		DatePickerFragment frag = new DatePickerFragment();
		Bundle args = new Bundle();
		args.putInt("year", year);
		args.putInt("month", month);
		args.putInt("day", day);
		frag.setArguments(args);
		return frag;
	}

	public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog;
		Calendar calendar = Calendar.getInstance();
		Bundle args = getArguments();
		if (args != null) {
			int year = args.getInt("year", 0);
			// month is the zero-based index that DatePickerDialog expects.
			int month = args.getInt("month", 0);
			int day = args.getInt("day", 0);
			dialog = new DatePickerDialog(getActivity(), this, year, month, day);
		} else {
			dialog = new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR) - 2,
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		}
		return dialog;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		if (listener != null) {
			listener.onDateSet(view, year, month, day);
		}
	}
}
