/*
 * Opens ImageViewerActivity for a tapped image and hands it the photo list stored as the clicked
 * view's tag.
 */
package net.ralvito.client.ui.achievement;

import android.content.Intent;
import android.view.View;

import java.util.List;

import net.talrolor.client.ui.ImageViewerActivity;

class ImageClickListener implements View.OnClickListener {

    final AchievementItemView view;

    ImageClickListener(AchievementItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The list goes through a static setter before the activity starts, so the tag must hold
        // the list at click time.
        ImageViewerActivity.setPhotos((List) v.getTag());
        Intent intent = new Intent(view.getContext(), ImageViewerActivity.class);
        view.getContext().startActivity(intent);
    }
}
