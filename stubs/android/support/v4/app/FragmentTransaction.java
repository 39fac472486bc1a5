// Stands in for the Android support library v4 (obfuscated names as the app calls them):
// FragmentTransaction, a list of fragment operations that its manager runs on commit and
// reverts when it is popped from the back stack.
package android.support.v4.app;

import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentTransaction extends ai {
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

	@Override
	public ai a(int containerViewId, Fragment fragment) {
		return op(ADD, containerViewId, null, fragment);
	}

	@Override
	public ai b(int containerViewId, Fragment fragment) {
		return op(REPLACE, containerViewId, null, fragment);
	}

	@Override
	public ai a(Fragment fragment) {
		return op(REMOVE, 0, null, fragment);
	}

	@Override
	public ai b(Fragment fragment) {
		return op(HIDE, 0, null, fragment);
	}

	@Override
	public ai c(Fragment fragment) {
		return op(SHOW, 0, null, fragment);
	}

	@Override
	public ai a(int enter, int exit, int popEnter, int popExit) {
		// animations are not played by this stand-in
		return this;
	}

	@Override
	public ai a(String name) {
		addToBackStack = true;
		return this;
	}

	@Override
	public int a() {
		manager.enqueue(this);
		return 0;
	}
}
