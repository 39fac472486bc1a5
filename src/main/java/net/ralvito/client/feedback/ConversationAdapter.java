/*
 * Feeds the feedback chat list from the activity's conversation. Row 0 is a fixed greeting and
 * each later row shows reply i-1, so the count is always one more than the number of replies. Rows
 * split into two view types: developer-side (the greeting and "dev_reply" replies) and user-side.
 * Each type is inflated from its own layout, with a ConversationItemHolder cached in the view's
 * tag. The reply list is read from activity.conversation on every call, so a notifyDataSetChanged
 * call is enough to show new replies.
 */
package net.ralvito.client.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.umeng.fb.model.Reply;

import java.util.Date;

import net.ralvito.client.R;
import net.ralvito.client.util.DateFormatter;
import net.ralvito.client.util.ImageUtils;

class ConversationAdapter extends BaseAdapter {
    final ConversationListActivity activity;

    ConversationAdapter(ConversationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.conversation.getReplyList().size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }

        // The position is offset by one because row 0 is the greeting; e.g. position 3 reads reply
        // index 2.
        Reply reply = activity.conversation.getReplyList().get(position - 1);

        // Any type other than "dev_reply" is drawn as a user-side row.
        if (reply.type.equals("dev_reply")) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ConversationItemHolder holder = null;
        if (view == null) {
            // A recycled view always matches this position's type, because the list only hands
            // back views of the same view type.
            switch (getItemViewType(position)) {
                case 0:
                    view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.adapter_conversation_item_dev, null);
                    break;
                case 1:
                    view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.adapter_conversation_item_user, null);
            }

            holder = new ConversationItemHolder(this, view);

            view.setTag(holder);
        } else {
            holder = (ConversationItemHolder) view.getTag();
        }

        if (position == 0) {
            holder.titleView.setText("亲，我是小树苗，你有什么想对我们说的？");
            // The greeting has no time; a recycled reply row's time is cleared.
            holder.timeView.setText("");
        } else {
            Reply reply = activity.conversation.getReplyList().get(position - 1);
            holder.titleView.setText(reply.content);

            // created_at is passed to Date as epoch milliseconds and shown relative to now.
            holder.timeView.setText(DateFormatter.formatRelative(activity.getApplicationContext(), new Date(reply.created_at), true));
        }

        // Only user-side rows load the current user's avatar; developer rows keep the icon from
        // their layout.
        if (getItemViewType(position) == 1) {
            ImageUtils.loadImageWithPlaceholder(holder.iconView, activity.avatarUrl, R.drawable.avatar_default_round);
        }

        // Times show only on every fifth row (positions 0, 5, 10 and so on); e.g. position 7 hides
        // its time view.
        if (position % 5 == 0) {
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        return view;
    }
}
