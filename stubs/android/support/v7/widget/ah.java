// Stand-in for the Android support library v7 GridLayoutManager under its obfuscated name ah, as the app
// calls it: a(int) = setSpanCount, b() = getSpanCount. The stand-in RecyclerView lays items out in rows of
// this many columns.
package android.support.v7.widget;

import android.content.Context;

public class ah extends LinearLayoutManager {

    private int spanCount;

    ah(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    @Override
    int spans() {
        return spanCount;
    }

    /** setSpanCount(int) */
    public void a(int spanCount) {
        this.spanCount = spanCount;
        if (owner != null) owner.requestLayout();
    }

    /** getSpanCount() */
    public int b() {
        return spanCount;
    }
}
