// Stand-in for the Android support library v7 GridLayoutManager (real name); the obfuscated name ah that
// the app also casts to is its base class and carries the span count.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends ah {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
