// Stands in for the Android support library v4: FragmentManager. Runs transactions in order
// (queued until the activity has started), keeps the back stack, puts each fragment's view into
// its container and drives the fragment lifecycle with the activity's (or, for a child manager,
// the parent fragment's).
package android.support.v4.app;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
	/** popBackStack flag: pop the named entry too (name null: the whole stack). */
	public static final int POP_BACK_STACK_INCLUSIVE = 1;

	final FragmentActivity activity;
	final Fragment parent;
	final ArrayList<Fragment> added = new ArrayList<Fragment>();
	private final ArrayList<FragmentTransaction> backStack = new ArrayList<FragmentTransaction>();
	private final ArrayList<FragmentTransaction> pending = new ArrayList<FragmentTransaction>();
	private boolean executing;

	FragmentManager(FragmentActivity activity, Fragment parent) {
		this.activity = activity;
		this.parent = parent;
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(this);
	}

	/**
	 * The name is ignored in this stub. With POP_BACK_STACK_INCLUSIVE the whole stack is popped,
	 * otherwise only the top entry. The support library instead pops back to the named entry, and
	 * does so later rather than at once.
	 */
	public void popBackStack(String name, int flags) {
		if ((flags & POP_BACK_STACK_INCLUSIVE) != 0) {
			while (popBackStackImmediate()) {
			}
		} else {
			popBackStackImmediate();
		}
	}

	public int getBackStackEntryCount() {
		return backStack.size();
	}

	public Fragment findFragmentById(int id) {
		for (int i = added.size() - 1; i >= 0; i--) {
			if (added.get(i).containerId == id) return added.get(i);
		}
		return null;
	}

	boolean isResumed() {
		return parent != null ? parent.resumed : activity.resumed;
	}

	/**
	 * This stub runs commits at once, once the activity has started or in a child manager. The
	 * support library runs commit() later on the main thread.
	 */
	void enqueue(FragmentTransaction t) {
		pending.add(t);
		execPending();
	}

	void execPending() {
		if (executing || (parent == null && !activity.started)) return;
		executing = true;
		try {
			while (!pending.isEmpty()) {
				run(pending.remove(0));
			}
		} finally {
			executing = false;
		}
	}

	private void run(FragmentTransaction t) {
		for (FragmentTransaction.Op op : t.ops) {
			Fragment f = op.fragment;
			switch (op.cmd) {
			case FragmentTransaction.ADD:
				add(f, op.containerId, op.container);
				break;
			case FragmentTransaction.REPLACE:
				op.removed = new ArrayList<Fragment>();
				for (Fragment old : new ArrayList<Fragment>(added)) {
					if (old.containerId != op.containerId) continue;
					if (old == f) {
						op.fragment = null;
					} else {
						op.removed.add(old);
						remove(old, t.addToBackStack);
					}
				}
				if (op.fragment != null) add(f, op.containerId, null);
				break;
			case FragmentTransaction.REMOVE:
				remove(f, t.addToBackStack);
				break;
			case FragmentTransaction.DETACH:
				remove(f, true);
				break;
			case FragmentTransaction.HIDE:
				setHidden(f, true);
				break;
			case FragmentTransaction.SHOW:
				setHidden(f, false);
				break;
			}
		}
		if (t.addToBackStack) backStack.add(t);
	}

	/** Pops the top back stack entry, reverting its operations; false when the stack is empty. */
	boolean popBackStackImmediate() {
		execPending();
		if (backStack.isEmpty()) return false;
		FragmentTransaction t = backStack.remove(backStack.size() - 1);
		for (int i = t.ops.size() - 1; i >= 0; i--) {
			FragmentTransaction.Op op = t.ops.get(i);
			Fragment f = op.fragment;
			switch (op.cmd) {
			case FragmentTransaction.ADD:
				remove(f, false);
				break;
			case FragmentTransaction.REPLACE:
				if (f != null) remove(f, false);
				for (Fragment old : op.removed) {
					add(old, old.containerId, old.container);
				}
				break;
			case FragmentTransaction.REMOVE:
			case FragmentTransaction.DETACH:
				add(f, f.containerId, f.container);
				break;
			case FragmentTransaction.HIDE:
				setHidden(f, false);
				break;
			case FragmentTransaction.SHOW:
				setHidden(f, true);
				break;
			}
		}
		return true;
	}

	private void add(Fragment f, int containerId, ViewGroup container) {
		if (added.contains(f)) return;
		if (container == null && containerId != 0) {
			container = (ViewGroup) (parent != null ? parent.view.findViewById(containerId)
					: activity.findViewById(containerId));
			if (container == null) {
				throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(containerId)
						+ " for fragment " + f);
			}
		}
		f.containerId = containerId;
		f.container = container;
		added.add(f);
		f.added = true;
		f.manager = this;
		if (f.activity == null) {
			f.activity = activity;
			f.parent = parent;
			f.onAttach(activity);
			f.onCreate(null);
		}
		f.view = f.onCreateView(activity.getLayoutInflater(), container, null);
		if (f.view != null) {
			if (container != null) container.addView(f.view);
			if (f.hidden) f.view.setVisibility(View.GONE);
			f.onViewCreated(f.view, null);
		}
		if (isResumed()) f.performResume();
		if (f.hasMenu && !f.hidden) activity.invalidateOptionsMenu();
	}

	/** Takes a fragment out; keepCreated leaves it attached and created (back stack, pager detach). */
	private void remove(Fragment f, boolean keepCreated) {
		if (!added.remove(f)) return;
		f.added = false;
		if (f.resumed) f.performPause();
		if (f.child != null) f.child.destroyAll();
		f.onDestroyView();
		if (f.view != null && f.container != null) f.container.removeView(f.view);
		f.view = null;
		if (!keepCreated) {
			f.onDestroy();
			f.onDetach();
			f.activity = null;
			f.child = null;
		}
		if (f.hasMenu && !f.hidden) activity.invalidateOptionsMenu();
	}

	private void setHidden(Fragment f, boolean hidden) {
		if (f.hidden == hidden) return;
		f.hidden = hidden;
		if (f.view != null) f.view.setVisibility(hidden ? View.GONE : View.VISIBLE);
		if (f.added && f.hasMenu) activity.invalidateOptionsMenu();
	}

	void resumeAll() {
		for (Fragment f : new ArrayList<Fragment>(added)) {
			if (!f.resumed) f.performResume();
		}
	}

	void pauseAll() {
		for (Fragment f : new ArrayList<Fragment>(added)) {
			if (f.resumed) f.performPause();
		}
	}

	void destroyAll() {
		pending.clear();
		for (int i = added.size() - 1; i >= 0; i--) {
			remove(added.get(i), false);
		}
	}

	boolean createOptionsMenu(Menu menu, MenuInflater inflater) {
		boolean show = false;
		for (Fragment f : added) {
			if (f.hidden) continue;
			if (f.hasMenu) {
				f.onCreateOptionsMenu(menu, inflater);
				show = true;
			}
			if (f.child != null) show |= f.child.createOptionsMenu(menu, inflater);
		}
		return show;
	}
}
