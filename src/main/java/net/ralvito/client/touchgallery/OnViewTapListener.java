package net.ralvito.client.touchgallery;

import android.view.View;

/**
 * Told when the gallery's current page is tapped, with the page's image view and its position.
 */
public interface OnViewTapListener {
    /**
     * view is the pager's primaryItem, which may be null; position is the current page.
     */
    void onViewTap(View view, int position);
}
