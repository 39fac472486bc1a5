// Stands in for the Android support library v4: FragmentTransaction, a list of fragment
// operations that its manager runs on commit and reverts when it is popped from the back stack.
package android.support.v4.app;

import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentTransaction {
	static final int ADD = 1, REPLACE = 2, REMOVE = 3, HIDE = 4, SHOW = 5, DETACH = 6;

	static final class Op {
		int cmd;
		Fragment fragment;
		int containerId;
		ViewGroup container;
		/** Fragments a replace took out, put back when the transaction is popped. */
		ArrayList<Fragment> removed;
	}

	final FragmentManager manager;
	final ArrayList<Op> ops = new ArrayList<Op>();
	boolean addToBackStack;

	FragmentTransaction(FragmentManager manager) {
		this.manager = manager;
	}

	FragmentTransaction op(int cmd, int containerId, ViewGroup container, Fragment fragment) {
		Op op = new Op();
		op.cmd = cmd;
		op.containerId = containerId;
		op.container = container;
		op.fragment = fragment;
		ops.add(op);
		return this;
	}

	public FragmentTransaction add(int containerViewId, Fragment fragment) {
		return op(ADD, containerViewId, null, fragment);
	}

	public FragmentTransaction replace(int containerViewId, Fragment fragment) {
		return op(REPLACE, containerViewId, null, fragment);
	}

	public FragmentTransaction remove(Fragment fragment) {
		return op(REMOVE, 0, null, fragment);
	}

	public FragmentTransaction hide(Fragment fragment) {
		return op(HIDE, 0, null, fragment);
	}

	public FragmentTransaction show(Fragment fragment) {
		return op(SHOW, 0, null, fragment);
	}

	public FragmentTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
		// animations are not played by this stand-in
		return this;
	}

	public FragmentTransaction addToBackStack(String name) {
		addToBackStack = true;
		return this;
	}

	/**
	 * Always returns 0; the library returns the back stack entry id, or -1 without addToBackStack.
	 */
	public int commit() {
		manager.enqueue(this);
		return 0;
	}
}
