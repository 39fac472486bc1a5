/*
 * A dialog with no window title, built from dialog_confirm, whose confirm and cancel views both
 * report to the dialog's own onClick. setTitle is overridden to write into the layout's title
 * view, because the window title has been removed.
 */
package net.ralvito.client.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.ralvito.client.R;

/**
 * Two-button dialog: confirm closes it and runs the confirm listener, cancel only closes it.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private TextView titleView;
	private TextView messageView;
	private View.OnClickListener confirmListener;

	public ConfirmDialog(Context context) {
		super(context);
		// The window feature has to be requested before setContentView, since features cannot be
		// requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		titleView = (TextView) findViewById(R.id.title);
		messageView = (TextView) findViewById(R.id.message);
		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public void setOnConfirmListener(View.OnClickListener listener) {
		this.confirmListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Either button dismisses the dialog first; setOnConfirmListener must have been called
		// before confirm is tapped, as the listener is invoked without a null check.
		dismiss();
		if (v.getId() == R.id.confirm) {
			confirmListener.onClick(v);
		}
	}
}
