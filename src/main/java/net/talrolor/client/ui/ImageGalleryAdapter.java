/*
 * Shows photos as a grid of thumbnails and opens ImageViewerActivity at the tapped one. Each photo
 * is wrapped once in a ThumbnailUrlWrapper, so the grid loads resized URLs while the viewer
 * receives the original photos.
 */
package net.talrolor.client.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.Photo;
import net.ralvito.client.util.ImageUtils;

public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageViewHolder> {
  private Context context;
  private List<Photo> images;
  private List<Photo> thumbnails;

  public ImageGalleryAdapter(Context context, List<Photo> photos) {
    this.context = context;
    images = photos;

    // thumbnails stays parallel to images by index, which lets a grid position also serve as an
    // index into images.
    thumbnails = new ArrayList<Photo>();
    for (Photo photo: images) {
      thumbnails.add(new ThumbnailUrlWrapper(photo, 200));
    }
  }

  @Override
  public int getItemCount() {
    return thumbnails.size();
  }

  @Override
  public void onBindViewHolder(ImageViewHolder holder, int position) {
    Photo photo = thumbnails.get(position);
    // The listener made in onCreateViewHolder knows only the adapter, so the bound position is
    // stored on the view's tag and refreshed on every rebind.
    holder.imageView.setTag(position);
    ImageUtils.loadPhoto(holder.imageView, photo);
  }

  @Override
  public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ImageView iv = (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);
    iv.setOnClickListener(new GalleryImageClickListener(this));
    return new ImageViewHolder(iv);
  }

  void openImage(int pos) {
    // The full-size list goes through a static setter; the intent carries only the start index,
    // under pos.
    ImageViewerActivity.setPhotos(images);
    Intent intent = new Intent(context, ImageViewerActivity.class);
    intent.putExtra("pos", pos);
    context.startActivity(intent);
  }
}
