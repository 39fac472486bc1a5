/*
 * Caches a photo cell's thumbnail and check mark views as the cell's tag.
 */
package net.ralvito.client.pick;

import android.widget.ImageView;

public class ViewHolder {
    ImageView thumbnail;
    ImageView checkBox;
	
    final GalleryAdapter adapter;

    public ViewHolder(GalleryAdapter adapter) {
        this.adapter = adapter;
    }
}
