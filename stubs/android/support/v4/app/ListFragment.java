// Stands in for the Android support library v4: ListFragment, a Fragment whose view is a ListView.
package android.support.v4.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListFragment extends Fragment {
	private ListView list;
	private ListAdapter adapter;

	/**
	 * Before onCreateView and after onDestroyView this stub returns null; the support library's
	 * getListView throws IllegalStateException then.
	 */
	public ListView getListView() {
		return list;
	}

	public void setListAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		if (list != null) list.setAdapter(adapter);
	}

	public void onListItemClick(ListView listView, View view, int position, long id) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		list = new ListView(getActivity());
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick((ListView) parent, view, position, id);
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
