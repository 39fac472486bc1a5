/*
 * Lists every stored feedback conversation, one row each, using the platform's two-line activated
 * layout. The constructor fetches every conversation by id from a FeedbackAgent and sorts them
 * once. The list is not reloaded afterwards, so later notifyDataSetChanged calls rebind the same
 * conversations. Each row shows the first reply's content as its title and the last reply's time
 * as "last replied". The fragment maps a clicked position back to a conversation id through
 * getConversationId.
 */
package net.ralvito.client.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * An adapter that holds all conversations.
 */
class ConversationListAdapter extends ArrayAdapter {

    private List<Conversation> conversations;

    private Context context;

    private FeedbackAgent agent;

    final ConversationListFragment fragment;

    public ConversationListAdapter(ConversationListFragment fragment, Context context) {
        super(context, android.R.layout.simple_list_item_activated_2);

        this.fragment = fragment;
        this.context = context;

        conversations = new ArrayList<>();
        agent = new FeedbackAgent(context);

        for (String id : agent.getAllConversationIds()) {
            conversations.add(agent.getConversationById(id));
        }

        // Uses Conversation's natural ordering; the order is fixed here.
        Collections.sort(conversations);

        // inflater is declared further down, but assigning it in the constructor works regardless
        // of field order.
        inflater = LayoutInflater.from(context);
    }

    /**
     * The position indexes the sorted list, so it matches the row on screen.
     */
    public String getConversationId(int position) {
        return conversations.get(position).getId();
    }

    LayoutInflater inflater;


    @Override
    public int getCount() {
        // Counts this private list, not ArrayAdapter's own backing array, which this adapter never
        // fills.
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public Object getItem(int position) {

        return conversations == null ? null : conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // ArrayAdapter returns the position itself as the id.
        return super.getItemId(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ConversationViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_list_item_activated_2,null);
            holder = new ConversationViewHolder(this);
            holder.titleView = (TextView) view.findViewById(android.R.id.text1);
            holder.timeView = (TextView) view.findViewById(android.R.id.text2);
            view.setTag(holder);
        } else {
            holder = (ConversationViewHolder) view.getTag();
        }

        Conversation conv = conversations.get(position);

        // An empty conversation shows blank title and time, not a recycled row's.
        if (conv.getReplyList().size() > 0) {
            // The time comes from the last reply and the title from the first; e.g. replies [a, b]
            // show title a with b's time.
            long time = conv.getReplyList().get(conv.getReplyList().size() - 1).created_at;
            // A new formatter is made for each row: a two-digit year, then month and day, and
            // 24-hour time in the default time zone.
            final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yy/MM/dd HH:mm:ss");

            String timestr = DATE_FORMAT.format(new Date(time));
            holder.titleView.setText(conv.getReplyList().get(0).content);

            holder.timeView.setText("last replied: " + timestr);
        } else {
            holder.titleView.setText("");
            holder.timeView.setText("");
        }

        return view;
    }
}
