// Stands in for the Android support library v4: FragmentActivity, an Activity that owns a small
// fragment manager.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.Window;

import java.util.ArrayList;

public class FragmentActivity extends Activity {
	final FragmentManager fragments = new FragmentManager(this, null);
	boolean started;
	boolean resumed;
	/** Fragments that started an activity for a result; index + 1 goes in the request code's high bits. */
	private final ArrayList<Fragment> requesters = new ArrayList<Fragment>();

	public FragmentManager getSupportFragmentManager() {
		return fragments;
	}

	void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
		int index = requesters.indexOf(fragment);
		if (index < 0) {
			requesters.add(fragment);
			index = requesters.size() - 1;
		}
		// Unlike the support library, which throws for a requestCode that uses more than the low
		// 16 bits, this stub silently masks those bits off, so such a code comes back altered.
		startActivityForResult(intent, ((index + 1) << 16) + (requestCode & 0xffff));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		int index = (requestCode >> 16) - 1;
		if (index >= 0 && index < requesters.size()) {
			requesters.get(index).onActivityResult(requestCode & 0xffff, resultCode, data);
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		started = true;
		fragments.execPending();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		resumed = true;
		fragments.resumeAll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		fragments.pauseAll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		fragments.destroyAll();
	}

	@Override
	public void onBackPressed() {
		if (!fragments.popBackStackImmediate()) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		boolean show = super.onCreatePanelMenu(featureId, menu);
		if (featureId == Window.FEATURE_OPTIONS_PANEL) {
			show |= fragments.createOptionsMenu(menu, getMenuInflater());
		}
		return show;
	}
}
