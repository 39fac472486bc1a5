/*
 * Pager adapter that builds one full-screen page per entry of the static
 * ImageViewerActivity.images list and loads each entry with the universal image loader, using the
 * activity as the load listener. instantiateItem inflates a page and stores the placeholder and
 * progress views as tags on the ImageView, so the activity can toggle them. It then chooses a URL
 * by the entry's type. The page view itself is the key object, so isViewFromObject compares
 * identities. setPrimaryItem records the current TouchImageView on the GalleryViewPager.
 */
package net.talrolor.client.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.ralvito.client.R;
import net.ralvito.client.model.Photo;
import net.ralvito.client.touchgallery.GalleryViewPager;
import net.ralvito.client.touchgallery.TouchImageView;
import net.ralvito.client.touchgallery.TouchPagerAdapter;

class ImageViewerPagerAdapter extends TouchPagerAdapter {
    final ImageViewerActivity activity;

    public ImageViewerPagerAdapter(ImageViewerActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.fullscreen_image, null, false);
        // Insertion index 0 is harmless because pages are matched by identity, not by child
        // position.
        container.addView(view, 0);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        imageView.setTag(R.id.placeholder, view.findViewById(R.id.placeholder));
        imageView.setTag(R.id.progress, view.findViewById(R.id.progress));
        this.activity.setPlaceholderVisible(imageView, false);
        this.activity.setProgressVisible(imageView, false);
        // An entry that is neither a Uri nor a Photo gets no image, and the page keeps its
        // placeholder and progress hidden.
        Object source = ImageViewerActivity.images.get(position);
        if (source instanceof Uri) {
            loadImage(imageView, source.toString());
        } else if (source instanceof Photo) {
            loadPhoto(imageView, (Photo) source);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void loadImage(ImageView imageView, String str) {
        // The last URL loaded into this view is kept as a tag, so a repeat call with the same URL
        // does not reload; null or empty URLs are ignored.
        String lastUrl = (String) imageView.getTag(R.id.image_view_url);
        if (!TextUtils.isEmpty(str)) {
            if (!str.equals(lastUrl)) {
                imageView.setTag(R.id.image_view_url, str);
                ImageLoader.getInstance().displayImage(str, imageView, this.activity);
            }
        }
    }

    public void loadPhoto(ImageView imageView, Photo photo) {
        String url;
        if (photo.isLocal()) {
            url = "file://" + photo.getLocalPath();
        } else {
            url = photo.getUrl();
        }
        loadImage(imageView, url);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return ImageViewerActivity.images.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast requires the container to be a GalleryViewPager, which then learns which
        // zoomable image is on screen.
        super.setPrimaryItem(container, position, object);
        ((GalleryViewPager) container).primaryItem = (TouchImageView) ((View) object).findViewById(R.id.image);
    }
}
