/*
 * Queries the device images on a background thread through the activity's queryImages, then hands
 * the list to the activity's adapter on the UI thread in onPostExecute. It keeps a reference to
 * the activity until it finishes.
 */
package net.ralvito.client.pick;

import android.os.AsyncTask;

import java.util.ArrayList;

class LoadImagesTask extends AsyncTask<Void, Void, ArrayList<GalleryImage>> {
	
    final CustomGalleryActivity activity;

    LoadImagesTask(CustomGalleryActivity activity) {
        super();
        this.activity = activity;
    }

    protected ArrayList<GalleryImage> loadImages(final Void... params) {
        return activity.queryImages();
    }

    protected void showImages(final ArrayList<GalleryImage> images) {
        activity.adapter.setImages(images);
    }

    @Override
    protected ArrayList<GalleryImage> doInBackground(final Void... params) {
        return loadImages(params);
    }

    @Override
    protected void onPostExecute(final ArrayList<GalleryImage> result) {
        showImages(result);
    }
}
