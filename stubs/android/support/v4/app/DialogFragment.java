// Stands in for the Android support library v4: DialogFragment; show() adds it to the manager,
// which shows the dialog from onCreateDialog.
package android.support.v4.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DialogFragment extends Fragment {
	private Dialog dialog;

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity());
	}

	/**
	 * The tag is ignored here; the library stores it for findFragmentByTag.
	 */
	public void show(FragmentManager manager, String tag) {
		manager.beginTransaction().op(FragmentTransaction.ADD, 0, null, this).commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		dialog = onCreateDialog(savedInstanceState);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// a dismissed dialog takes its fragment out of the manager
				if (isAdded()) manager.beginTransaction().remove(DialogFragment.this).commit();
			}
		});
		dialog.show();
		return null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (dialog != null) {
			Dialog d = dialog;
			dialog = null;
			d.dismiss();
		}
	}
}
