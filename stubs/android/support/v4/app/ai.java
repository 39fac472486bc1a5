// Stands in for the Android support library v4 (obfuscated names as the app calls them):
// ai is the obfuscated FragmentTransaction; FragmentTransaction extends it and does the work.
package android.support.v4.app;

public abstract class ai {
	/** add(containerViewId, fragment) */
	public abstract ai a(int containerViewId, Fragment fragment);

	/** replace(containerViewId, fragment) */
	public abstract ai b(int containerViewId, Fragment fragment);

	/** remove(fragment) */
	public abstract ai a(Fragment fragment);

	/** hide(fragment) */
	public abstract ai b(Fragment fragment);

	/** show(fragment) */
	public abstract ai c(Fragment fragment);

	/** setCustomAnimations(enter, exit, popEnter, popExit) */
	public abstract ai a(int enter, int exit, int popEnter, int popExit);

	/** addToBackStack(name) */
	public abstract ai a(String name);

	/** commit() */
	public abstract int a();
}
