/*
 * A plain ImageView built from code or XML; GalleryViewPager keeps the current page's one in
 * primaryItem.
 */
package net.ralvito.client.touchgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image of one gallery page.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
