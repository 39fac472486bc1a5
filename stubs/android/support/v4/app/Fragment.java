// Stands in for the Android support library v4 (obfuscated names as the app calls them):
// Fragment, a class of its own (not android.app.Fragment). Its manager calls the real lifecycle
// names; each real name's base delegates to the obf alias, whose base does the (empty) base work.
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

	public FragmentActivity h() {
		return activity;
	}

	public Context getContext() {
		return activity;
	}

	public Resources getResources() {
		return activity.getResources();
	}

	public String getString(int resId) {
		return getResources().getString(resId);
	}

	public String a(int resId) {
		return getString(resId);
	}

	public Bundle getArguments() {
		return arguments;
	}

	public Bundle g() {
		return arguments;
	}

	public void setArguments(Bundle args) {
		arguments = args;
	}

	public void g(Bundle args) {
		arguments = args;
	}

	public void startActivity(Intent intent) {
		activity.startActivity(intent);
	}

	public void a(Intent intent) {
		startActivity(intent);
	}

	/** The result comes back to this fragment's onActivityResult through the activity. */
	public void startActivityForResult(Intent intent, int requestCode) {
		activity.startActivityFromFragment(this, intent, requestCode);
	}

	public void a(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	/** getParentFragment() */
	public Fragment l() {
		return parent;
	}

	/** isAdded() */
	public boolean m() {
		return added;
	}

	/** setHasOptionsMenu(boolean) */
	public void c(boolean hasMenu) {
		if (this.hasMenu == hasMenu) return;
		this.hasMenu = hasMenu;
		if (m() && !hidden) activity.invalidateOptionsMenu();
	}

	/** A manager for fragments nested in this one's view; they have this fragment as l(). */
	public FragmentManager getChildFragmentManager() {
		if (child == null) child = new FragmentManager(activity, this);
		return child;
	}

	void performResume() {
		resumed = true;
		onResume();
		if (child != null) child.resumeAll();
	}

	void performPause() {
		if (child != null) child.pauseAll();
		resumed = false;
	}

	// lifecycle: real name (called by the manager) -> obf alias (base work)

	public void onAttach(Activity activity) {
		a(activity);
	}

	public void a(Activity activity) {
	}

	public void onCreate(Bundle savedInstanceState) {
		a(savedInstanceState);
	}

	public void a(Bundle savedInstanceState) {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return a(inflater, container, savedInstanceState);
	}

	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		a(view, savedInstanceState);
	}

	public void a(View view, Bundle savedInstanceState) {
	}

	public void onResume() {
		q();
	}

	public void q() {
	}

	public void onDestroyView() {
		e();
	}

	public void e() {
	}

	public void onDestroy() {
		s();
	}

	public void s() {
	}

	public void onDetach() {
		b();
	}

	public void b() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		a(requestCode, resultCode, data);
	}

	public void a(int requestCode, int resultCode, Intent data) {
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		a(menu, inflater);
	}

	public void a(Menu menu, MenuInflater inflater) {
	}

	/** onSaveInstanceState(Bundle) */
	public void e(Bundle outState) {
	}
}
