/*
 * Handles taps in multiple-pick mode: the first cell launches the camera, and other cells toggle
 * their selection within the activity's limit.
 */
package net.ralvito.client.pick;

import android.view.View;
import android.widget.AdapterView;

import net.ralvito.client.R;

class MultiPickClickListener implements AdapterView.OnItemClickListener {
	
    final CustomGalleryActivity activity;

    MultiPickClickListener(CustomGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if (position == 0) {
			activity.launchCamera();
		} else {
            // A selected image can always be deselected, but a new one only while fewer than
            // maxNum are selected. With maxNum 3 and three selected, tapping an unselected image
            // shows the toast.
            if (activity.adapter.isSelected(position) || activity.adapter.getSelectedImages().size() < activity.maxNum) {
                activity.adapter.toggleSelection(view, position);
                String v = String.format("完成(%1d/%2d)", activity.adapter.getSelectedImages().size(), activity.maxNum);
                activity.doneView.setText(v);
            } else {
                activity.showToast(activity.getString(R.string.alert_too_many_attachments, activity.maxNum));
			}
		}
	}
}
