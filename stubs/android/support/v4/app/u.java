// Stands in for the Android support library v4 (obfuscated names as the app calls them):
// u is the obfuscated FragmentManager; FragmentManager extends it and does the work.
package android.support.v4.app;

public abstract class u {
	/** beginTransaction() */
	public abstract FragmentTransaction a();

	/** popBackStack(name, flags); flag 1 pops inclusively (name null: the whole stack). */
	public abstract void a(String name, int flags);

	/** getBackStackEntryCount() */
	public abstract int c();
}
