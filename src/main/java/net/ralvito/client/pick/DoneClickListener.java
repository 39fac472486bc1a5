/*
 * Copies the path of each selected image, in the adapter's order, into an array at the same index.
 * With nothing selected, an empty array is still returned with RESULT_OK.
 */
package net.ralvito.client.pick;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * Returns the paths of the selected images under "all_path" and closes the picker.
 */
class DoneClickListener implements View.OnClickListener {

    final CustomGalleryActivity activity;

    DoneClickListener(CustomGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        ArrayList<GalleryImage> selected = activity.adapter.getSelectedImages();
        String[] paths = new String[selected.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = selected.get(i).path;
        }
        Intent data = new Intent().putExtra("all_path", paths);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
