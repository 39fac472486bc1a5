/*
 * Master list of feedback conversations that reports a tapped row's conversation id to its host
 * activity. onAttach requires the host to implement ConversationCallback. onDetach swaps in a
 * shared placeholder, so the fragment no longer holds the detached activity. onCreate builds the
 * ConversationListAdapter, and onResume rebinds its rows. The checked row survives recreation:
 * activatedPosition is saved in onSaveInstanceState and restored in onViewCreated.
 */
package net.ralvito.client.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;

public class ConversationListFragment extends ListFragment {
    private static final String TAG = ConversationListFragment.class.getName();

    /**
     * Shared placeholder used whenever no activity is attached.
     */
    private static ConversationCallback DEFAULT_CALLBACKS = new EmptyConversationCallback();

    private ConversationCallback callbacks = DEFAULT_CALLBACKS;

    private int activatedPosition = ListView.INVALID_POSITION;

    private ConversationListAdapter listAdapter;

    /**
     * Only marks the row checked in the list view; callers set activatedPosition themselves.
     */
    private void setActivatedPosition(int position) {
        ListView lv = getListView();
        lv.setItemChecked(position, true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement ConversationCallback.
        if (!(activity instanceof ConversationCallback)) {
            throw new IllegalStateException(
                    "Activity must implement fragment's callbacks.");
        }
        callbacks = (ConversationCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listAdapter = new ConversationListAdapter(this, getActivity());
        setListAdapter(listAdapter);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        // Defaults to row 0, so a fresh fragment saves 0 even if nothing was tapped. The list is
        // checked only when a saved position exists.
        activatedPosition = 0;
        if (savedState != null && savedState.containsKey("activated_position")) {
            activatedPosition = savedState.getInt("activated_position");
            setActivatedPosition(activatedPosition);
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        // Remembered so onSaveInstanceState can restore the checked row.
        activatedPosition = position;

        // Notify callbacks
        callbacks.onConversationSelected(listAdapter.getConversationId(position));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disconnect from callbacks
        callbacks = DEFAULT_CALLBACKS;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onViewCreated sets 0, so INVALID_POSITION is skipped only before the view exists.
        if (activatedPosition != ListView.INVALID_POSITION) {
            outState.putInt("activated_position", activatedPosition);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds rows from the adapter's existing list, which the adapter loads only in its
        // constructor.
        listAdapter.notifyDataSetChanged();
    }
}
