package net.talrolor.client.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.touchgallery.GalleryViewPager;

/**
 * Full-screen pages of the images set by {@link #setPhotos} or {@link #setImageUris} before
 * the start, opened at the "pos" extra; a tap closes it. It follows each page's loading, showing
 * the page's progress view while loading and its placeholder when loading fails.
 */
public class ImageViewerActivity extends BaseActivity implements ImageLoadingListener {

    /**
     * The pages: each a Photo or a Uri.
     */
    static List<?> images = new ArrayList<Object>();

    /**
     * The list is static, so it must be set before the activity starts and is shared by every
     * viewer. Setting it again replaces it.
     */
    public static void setPhotos(List<?> photos) {
        images = photos;
    }

    public static void setImageUris(List<Uri> uris) {
        images = uris;
    }

    /**
     * Each page's ImageView must carry its placeholder and progress views as tags under these ids
     * before loading starts.
     */
    final void setPlaceholderVisible(ImageView imageView, boolean visible) {
        ((View) imageView.getTag(R.id.placeholder)).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    final void setProgressVisible(ImageView imageView, boolean visible) {
        ((View) imageView.getTag(R.id.progress)).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        setPlaceholderVisible((ImageView) view, false);
        setProgressVisible((ImageView) view, true);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        setProgressVisible((ImageView) view, false);
        setPlaceholderVisible((ImageView) view, true);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        setProgressVisible((ImageView) view, false);
        setPlaceholderVisible((ImageView) view, false);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A cancelled load leaves the placeholder as it was.
        setProgressVisible((ImageView) view, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        GalleryViewPager pager = (GalleryViewPager) findViewById(R.id.viewer);
        pager.setAdapter(new ImageViewerPagerAdapter(this));
        // Opens at the first page when "pos" is missing.
        pager.setCurrentItem(getIntent().getIntExtra("pos", 0));
        pager.setOnViewTapListener(new TapToFinishListener(this));
    }
}
