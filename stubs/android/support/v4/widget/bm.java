// Stands in for the Android support library v4 (obfuscated names as the app calls them):
// bm is the obfuscated SwipeRefreshLayout.OnRefreshListener; e_() is onRefresh().
package android.support.v4.widget;

public interface bm {
	void e_();
}
