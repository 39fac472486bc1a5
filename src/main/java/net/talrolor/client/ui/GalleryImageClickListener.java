package net.talrolor.client.ui;

import android.view.View;

/**
 * Opens the viewer at the tapped image, whose position the adapter stored as the view's tag.
 */
class GalleryImageClickListener implements View.OnClickListener {

    final ImageGalleryAdapter adapter;

    GalleryImageClickListener(ImageGalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must be the Integer position set at bind time. Any other tag fails the cast.
        adapter.openImage((Integer) v.getTag());
    }
}
