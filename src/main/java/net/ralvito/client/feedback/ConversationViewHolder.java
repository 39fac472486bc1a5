/*
 * Row cache for ConversationListAdapter: the two text views of one conversation row, filled in by
 * the adapter after construction.
 */
package net.ralvito.client.feedback;

import android.widget.TextView;

class ConversationViewHolder {
    TextView titleView;
	TextView timeView;
	final ConversationListAdapter adapter;

	ConversationViewHolder(ConversationListAdapter adapter) {
		this.adapter = adapter;
	}
}
