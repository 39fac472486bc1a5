/*
 * Handles taps in single-pick mode: the first cell launches the camera, and any other cell returns
 * its path under "single_path" and closes the picker, the same key the camera result uses.
 */
package net.ralvito.client.pick;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SinglePickClickListener implements AdapterView.OnItemClickListener {
	
	final CustomGalleryActivity activity;

    SinglePickClickListener(CustomGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (position == 0) {
            activity.launchCamera();
        } else {
            final GalleryImage item = activity.adapter.getImage(position);
            Intent i = new Intent().putExtra("single_path", item.path);
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        }
    }
}
