// Stand-in for the Android support library v7 LinearLayoutManager: a vertical list (one item per row)
// for the stand-in RecyclerView.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
