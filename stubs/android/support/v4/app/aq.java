// Stands in for the Android support library v4 (obfuscated names as the app calls them):
// aq is the obfuscated ListFragment: a Fragment whose view is a ListView.
package android.support.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class aq extends Fragment {
	private ListView list;
	private ListAdapter adapter;

	/** getListView() */
	public ListView a() {
		return list;
	}

	/** setListAdapter(ListAdapter) */
	public void a(ListAdapter adapter) {
		this.adapter = adapter;
		if (list != null) list.setAdapter(adapter);
	}

	/** onListItemClick */
	public void a(ListView listView, View view, int position, long id) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		list = new ListView(getActivity());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				a((ListView) parent, view, position, id);
			}
		});
		return list;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		list = null;
	}
}
