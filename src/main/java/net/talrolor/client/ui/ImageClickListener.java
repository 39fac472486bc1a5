/*
 * Opens the image viewer for a tapped image, taking the photo list from the view's tag that
 * showSingleImage sets.
 */
package net.talrolor.client.ui;

import android.content.Intent;
import android.view.View;

import java.util.List;

class ImageClickListener implements View.OnClickListener
{
	final ItemViewHolder item;

	ImageClickListener(ItemViewHolder item)
	{
		this.item = item;
	}

	@Override
	public void onClick(View v)
	{
		// The list is handed over through a static setter rather than the intent, so it must be
		// set before startActivity.
		ImageViewerActivity.setPhotos((List)v.getTag());
		Intent intent = new Intent(
			item.adapter.fragment.activity, ImageViewerActivity.class);
		item.adapter.fragment.startActivity(intent);
	}
}
