/*
 * A RecyclerView that holds up to 9 picked image Uris, starts a gallery activity to add more and
 * an image viewer to show them. Each added Uri is compressed on a dedicated HandlerThread, and the
 * result is kept in compressedCache. getCompressedImagesInBackground takes cached photos and
 * compresses any still missing on the calling thread. onFinishInflate sets up the host activity,
 * the adapter and the worker thread, and release stops that thread.
 */
package net.ralvito.client.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ralvito.client.R;
import net.talrolor.client.ui.ImageViewerActivity;
import net.ralvito.client.model.Photo;
import net.ralvito.client.pick.CustomGalleryActivity;
import net.ralvito.client.util.ImageUtils;

/**
 * 图片选择控件，最多可添加9张图片，支持多选。
 * 在此widget被移除时应调用release
 */
public class ImageEditor extends RecyclerView {

	ImageAdapter adapter;
	private Context context;

	/**
	 * The order of this list is the display order and the order of the returned photos.
	 */
	ArrayList<Uri> images = new ArrayList<Uri>();
	/** 添加图片后立即在后台压缩，压缩结果缓存在这里 */
	HashMap<Uri, Photo> compressedCache = new HashMap<Uri, Photo>();

	private HandlerThread workerThread;
	private Handler workerHandler;

	private Activity activity;

	/**
	 * Posts to the worker thread's handler, so onFinishInflate must have run first.
	 */
	private void compressInBackground(final Uri uri) {
		workerHandler.post(new CompressTask(this, uri));
	}

	public ImageEditor(Context context) {
		this(context, null);
	}

	public ImageEditor(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImageEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	final void pickImages() {
		if (isFull()) {
			Toast.makeText(context, R.string.image_full, Toast.LENGTH_SHORT).show();
		} else if (activity != null) {
			Intent intent = new Intent("luminous.ACTION_MULTIPLE_PICK");
			// For example, with 3 images already added the gallery allows 6 more.
			intent.putExtra("max_num", 9 - images.size()); // update max allowed
															// photo count
			intent.setClass(activity, CustomGalleryActivity.class);
			// The picked images are delivered to the host activity with request code 200; this
			// view shows them only once addImage is called for each.
			activity.startActivityForResult(intent, 200);
		}
	}

	private boolean isFull() {
		// A null list counts as not full.
		return images != null && images.size() >= 9;
	}

	public void addImage(Uri uri) {
		images.add(uri);
		adapter.notifyDataSetChanged();
		compressInBackground(uri);
	}

	void openViewer(int position) {
		// Like pickImages, needs a host activity to start the viewer from.
		if (activity == null) return;
		// The Uri list is handed to the viewer through a static setter before the activity starts,
		// and pos opens it at the tapped image.
		ImageViewerActivity.setImageUris(images);
		Intent intent = new Intent(context, ImageViewerActivity.class);
		intent.putExtra("pos", position);
		activity.startActivity(intent);
	}

	/**
	 * Runs on the calling thread; any Uri not yet in compressedCache is compressed there, without
	 * waiting for the worker.
	 */
	public List<Photo> getCompressedImagesInBackground() {
		List<Photo> photos = new ArrayList<Photo>();
		for (Uri uri : images) {
			Photo cachedValue = compressedCache.get(uri);
			if (cachedValue != null) {
				photos.add(cachedValue);
			} else {
				photos.add(ImageUtils.compressPhoto(uri));
			}
		}
		return photos;
	}

	public int getImageCount() {
		return images.size();
	}

	public List<Uri> getImages() {
		return images;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// get activity
		context = getContext();
		// Only an Activity context becomes the host; otherwise setActivity must supply one before
		// picking or viewing does anything.
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		adapter = new ImageAdapter(this);
		setAdapter(adapter);

		// setup worker thread
		workerThread = new HandlerThread("compressImage");
		// A single worker thread means compressions run one at a time, in the order the images
		// were added.
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper());
	}

	/**
	 * Stops the background compression thread.
	 */
	public void release() {
		if (workerThread != null) {
			// quit drops messages still queued, so compressions not yet started are skipped and
			// later done by getCompressedImagesInBackground.
			workerThread.quit();
			workerThread = null;
		}
	}

	// 设置用于启动子activity的activity
	public void setActivity(Activity hostActivity) {
		activity = hostActivity;
	}
}
