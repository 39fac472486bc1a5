package net.ralvito.client.touchgallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;

/**
 * Base adapter for the pages of a {@link GalleryViewPager}; subclasses create the pages and store
 * the current page's {@link TouchImageView} in {@link GalleryViewPager#primaryItem}.
 */
public abstract class TouchPagerAdapter extends PagerAdapter {
    /**
     * Kept for subclasses to build their page views with; it is fixed at construction.
     */
    protected final Context context;

    public TouchPagerAdapter(Context context) {
        this.context = context;
    }
}
