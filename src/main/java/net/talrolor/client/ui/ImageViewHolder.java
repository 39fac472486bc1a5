/*
 * Holds the single ImageView that forms the whole gallery item.
 */
package net.talrolor.client.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

class ImageViewHolder extends RecyclerView.ViewHolder {
  public ImageView imageView;

  public ImageViewHolder(ImageView iv) {
    super(iv);
    imageView = iv;
  }
}
