/*
 * Tap listener for the touch gallery that closes the ImageViewerActivity on any tap, whatever view
 * or page position was tapped.
 */
package net.talrolor.client.ui;

import android.view.View;

import net.ralvito.client.touchgallery.OnViewTapListener;

class TapToFinishListener implements OnViewTapListener {
    final ImageViewerActivity activity;

    TapToFinishListener(ImageViewerActivity imageViewerActivity) {
        this.activity = imageViewerActivity;
    }

    @Override
    public void onViewTap(View view, int position) {
        this.activity.finish();
    }
}
