/*
 * Backs the ImageEditor's grid with the editor's image list plus one add cell. Each cell gets its
 * position as the view tag when bound, and the adapter's single click handler reads that tag to
 * choose between opening the viewer and opening the picker.
 */
package net.ralvito.client.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.ralvito.client.R;
import net.ralvito.client.util.ImageUtils;

/**
 * Cells of an {@link ImageEditor}: its images, then an "add" cell while fewer than 9 are chosen.
 * Tapping an image opens the viewer at it; tapping the add cell opens the picker.
 */
class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> implements View.OnClickListener {
	final ImageEditor editor;

	ImageAdapter(ImageEditor editor) {
		this.editor = editor;
	}

	@Override
	public int getItemCount() {
		int count = editor.images.size();
		// With 3 images the grid has 4 cells, the last being the add cell; at 9 images the add
		// cell is dropped and there are 9 cells.
		return count < 9 ? count + 1 : count;
	}

	@Override
	public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageView iv = (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.new_achievement_image_item, parent, false);
		iv.setOnClickListener(this);
		return new ImageHolder(iv);
	}

	@Override
	public void onBindViewHolder(ImageHolder holder, int position) {
		// The tag is set again on every bind because a recycled view can come back at a different
		// position.
		holder.imageView.setTag(position);
		if (position < editor.images.size()) {
			// The image is loaded from the string form of the editor's Uri.
			ImageUtils.loadImage(holder.imageView, editor.images.get(position).toString());
		} else {
			holder.imageView.setImageResource(R.drawable.ic_add_gray);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag holds the position from the last bind; any position at or past the image count
		// is the add cell.
		int position = (Integer) v.getTag();
		if (position < editor.images.size()) {
			editor.openViewer(position);
		} else {
			editor.pickImages();
		}
	}

	static class ImageHolder extends RecyclerView.ViewHolder {
		final ImageView imageView;

		ImageHolder(ImageView iv) {
			super(iv);
			imageView = iv;
		}
	}
}
