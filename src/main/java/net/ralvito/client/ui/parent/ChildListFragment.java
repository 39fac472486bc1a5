/*
 * Shows one tab per child of the current user, with an AchievementFragment as each page. items is
 * filled from User.getCurrent() in onCreate and refilled on each user change, and the tab count,
 * title, item id and page are all read from it by position. The fragment registers as a user
 * listener in onCreate and unregisters in onDestroyView.
 */
package net.ralvito.client.ui.parent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.User;
import net.ralvito.client.model.UserChangeListener;
import net.ralvito.client.ui.achievement.AchievementFragment;
import net.ralvito.client.ui.tabs.TabFragment;

public class ChildListFragment extends TabFragment implements UserChangeListener {

	private List<Child> items = new ArrayList<Child>();

	@Override
	protected int getTabCount() {
		return items.size();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		setTabTitle(getString(R.string.label_child));
		// Cleared first, because onCreate can run again on the same instance and the list would
		// otherwise hold duplicates.
		items.clear();
		items.addAll(User.getCurrent().getChildren());

		// Paired with removeListener in onDestroyView(), so the fragment stops getting user changes
		// after that point.
		User.addListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		View tabs = view.findViewById(R.id.tabs_body);
		// The tab body gets a grey background and the tab header is hidden.
		tabs.setBackgroundResource(R.drawable.question_background_grey);

		View header = view.findViewById(R.id.tabs_header);
		header.setVisibility(View.GONE);
	}

	@Override
	protected CharSequence getTitle(int position) {
		return items.get(position).getName();
	}

	@Override
	public void onUserChanged() {
		// Refilled in place, then the adapter is notified so the tabs follow the new set of
		// children.
		items.clear();
		items.addAll(User.getCurrent().getChildren());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected Fragment createPage(int position) {
		return AchievementFragment.newInstance(items.get(position));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		User.removeListener(this);
	}

	@Override
	protected int getItemId(int position) {
		return items.get(position).getId();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
