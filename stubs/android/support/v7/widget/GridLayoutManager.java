// Stand-in for the Android support library v7 GridLayoutManager: it carries the span count, and the stand-in
// RecyclerView lays items out in rows of this many columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // Unchecked; the library rejects counts below one.
        this.spanCount = spanCount;
    }

    @Override
    int spans() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        if (owner != null) owner.requestLayout();
    }

    public int getSpanCount() {
        return spanCount;
    }
}
