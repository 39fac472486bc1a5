// Stand-in for the Android support library v7 DefaultItemAnimator; the stand-in RecyclerView does not animate.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
