/*
 * Caches the title, time and icon views of one chat row, looked up once, so the adapter can rebind
 * a recycled row without searching its view tree again.
 */
package net.ralvito.client.feedback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralvito.client.R;

class ConversationItemHolder {
    final ConversationAdapter adapter;

    TextView titleView;
    TextView timeView;
    ImageView iconView;

    public ConversationItemHolder(ConversationAdapter adapter, View view) {
        this.adapter = adapter;

        titleView = (TextView) view.findViewById(R.id.title);
        timeView = (TextView) view.findViewById(R.id.time);
        iconView = (ImageView) view.findViewById(R.id.icon);
    }
}
