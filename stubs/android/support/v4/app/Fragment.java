// Stands in for the Android support library v4: Fragment, a class of its own (not
// android.app.Fragment). Its manager calls the lifecycle methods; their base work is empty.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
	FragmentActivity activity;
	FragmentManager manager;
	FragmentManager child;
	Fragment parent;
	Bundle arguments;
	View view;
	ViewGroup container;
	int containerId;
	boolean added;
	boolean hidden;
	boolean resumed;
	boolean hasMenu;

	public FragmentActivity getActivity() {
		return activity;
	}

	public Context getContext() {
		return activity;
	}

	/**
	 * When unattached this throws NullPointerException; the library throws IllegalStateException.
	 */
	public Resources getResources() {
		return activity.getResources();
	}

	public String getString(int resId) {
		return getResources().getString(resId);
	}

	public Bundle getArguments() {
		return arguments;
	}

	public void setArguments(Bundle args) {
		arguments = args;
	}

	public void startActivity(Intent intent) {
		activity.startActivity(intent);
	}

	/** The result comes back to this fragment's onActivityResult through the activity. */
	public void startActivityForResult(Intent intent, int requestCode) {
		activity.startActivityFromFragment(this, intent, requestCode);
	}

	public Fragment getParentFragment() {
		return parent;
	}

	public boolean isAdded() {
		return added;
	}

	public void setHasOptionsMenu(boolean hasMenu) {
		if (this.hasMenu == hasMenu) return;
		this.hasMenu = hasMenu;
		if (isAdded() && !hidden) activity.invalidateOptionsMenu();
	}

	/** A manager for fragments nested in this one's view; they have this fragment as getParentFragment(). */
	public FragmentManager getChildFragmentManager() {
		if (child == null) child = new FragmentManager(activity, this);
		return child;
	}

	void performResume() {
		resumed = true;
		onResume();
		if (child != null) child.resumeAll();
	}

	/**
	 * Calls no onPause, unlike the library, whose fragments get onPause here.
	 */
	void performPause() {
		if (child != null) child.pauseAll();
		resumed = false;
	}

	// lifecycle, called by the manager

	public void onAttach(Activity activity) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onDestroyView() {
	}

	public void onDestroy() {
	}

	public void onDetach() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
