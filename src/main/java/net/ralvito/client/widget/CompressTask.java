package net.ralvito.client.widget;

import android.net.Uri;

import net.ralvito.client.util.ImageUtils;

/**
 * Compresses one added image on the editor's worker thread and keeps the result in its cache.
 */
class CompressTask implements Runnable {
	final ImageEditor editor;
	final Uri uri;

	CompressTask(ImageEditor editor, Uri uri) {
		this.editor = editor;
		this.uri = uri;
	}

	@Override
	public void run() {
		// Runs off the main thread. The compressed result is stored under the image's uri.
		editor.compressedCache.put(uri, ImageUtils.compressPhoto(uri));
	}
}
