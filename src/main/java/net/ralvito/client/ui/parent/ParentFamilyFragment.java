/*
 * Family tab that lists the parents linked to the user's first child, with a footer that opens the
 * invite screen. Loading shows any cached list right away and then requests the list from the
 * server. ParentsLoadCallback saves the reply under the same cache key and calls showParents
 * again, which refills the parents list and notifies the adapter.
 */
package net.ralvito.client.ui.parent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.ModelCache;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiRequest;
import net.talrolor.client.ui.BaseFragment;
import net.ralvito.client.util.AnalyticsEvents;

public class ParentFamilyFragment extends BaseFragment {

	private ListView listView;
	private ParentListAdapter adapter;
	/**
	 * Cleared and refilled in place by showParents, so the list object itself stays the same.
	 */
	ArrayList<JsonModel> parents = new ArrayList<JsonModel>();

	private void loadParents() {
		List<Child> childs = User.getCurrent().getChildren();
		int childrenSize = childs.size();
		// With no children there is no student id to ask for, so the list stays empty and no
		// request is made.
		if (childrenSize == 0) {
			return;
		}
		int childId = childs.get(0).getId();
		// e.g. child id 42 gives the key s42_parents.json, which is also the key the callback
		// saves under.
		String cacheKey = String.format("s%d_parents.json", childId);
		JsonModel cache = ModelCache.getInstance().load(cacheKey);
		if (cache != null) {
			showParents(cache.getChildList("parents"));
		}
		new ApiRequest(String.format("students/%d/parents", childId)).get(new ParentsLoadCallback(this, cacheKey));
	}

	void showParents(List<JsonModel> parents) {
		this.parents.clear();
		this.parents.addAll(parents);
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_family_list, container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ListView) view.findViewById(R.id.list);

		adapter = new ParentListAdapter(ParentFamilyFragment.this, getActivity());
		View footer = LayoutInflater.from(getActivity()).inflate(
				R.layout.footer_add_memeber, null); 
		((TextView) footer.findViewById(R.id.footer_text)).setText("邀请家庭成员");
		// The footer is added before setAdapter, which ListView required on older platform
		// versions.
		listView.addFooterView(footer);
		listView.setAdapter(adapter);
		footer.setOnClickListener(new InviteFamilyClickListener(this));

		setTitle("家人");
		loadParents();
	}

	@Override
	public void onResume() {
		super.onResume();
			AnalyticsEvents.trackEvent(getActivity(), "view_contacts");
	}

}
