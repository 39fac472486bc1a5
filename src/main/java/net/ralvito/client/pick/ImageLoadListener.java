/*
 * Puts a placeholder into a cell's thumbnail as soon as loading starts, so a recycled cell does
 * not keep showing its previous image while the new one loads.
 */
package net.ralvito.client.pick;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.ralvito.client.R;

class ImageLoadListener extends SimpleImageLoadingListener {
	
    final GalleryAdapter adapter;
    final ViewHolder holder;

    ImageLoadListener(GalleryAdapter adapter, ViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(final String imageUri, final View view) {
        holder.thumbnail.setImageResource(R.drawable.ic_empty);
        super.onLoadingStarted(imageUri, view);
    }
}
