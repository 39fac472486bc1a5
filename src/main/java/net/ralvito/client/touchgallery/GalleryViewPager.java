package net.ralvito.client.touchgallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A pager of full-screen images. A touch that ends within the touch slop of where it started is a
 * tap on the current page and goes to the {@link OnViewTapListener}; longer moves swipe pages.
 */
public class GalleryViewPager extends ViewPager {
    /**
     * The current page's image, set by the adapter's setPrimaryItem.
     */
    public TouchImageView primaryItem;

    private OnViewTapListener onViewTapListener;
    private float tapDownX, tapDownY;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The pager handles the event first, so swipes work as usual; the tap check only watches
        // and never changes the returned result.
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            tapDownX = ev.getX();
            tapDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && onViewTapListener != null) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // Both axes must stay within the slop. With a slop of 8 px, a 5 px drift is still a
            // tap, but 9 px is not.
            if (Math.abs(ev.getX() - tapDownX) <= slop && Math.abs(ev.getY() - tapDownY) <= slop) {
                // primaryItem stays null until the adapter sets it, and it is passed as it is.
                onViewTapListener.onViewTap(primaryItem, getCurrentItem());
            }
        }
        return handled;
    }
}
