/*
 * Holds the six views of a student row. ClassListAdapter finds them once when it inflates the row
 * and stores the holder as the row's tag, so a recycled row is rebound without repeating
 * findViewById.
 */
package net.ralvito.client.ui.teacher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.ralvito.client.R;

class ItemViewHolder {
    final ClassListAdapter adapter;
    ImageView avatarView;
    ImageView iconView;
    TextView titleView;
    TextView issuerView;
    TextView timeView;
    TextView contentView;
    
    public ItemViewHolder(ClassListAdapter adapter, View view) {
    	this.adapter = adapter;
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        iconView = (ImageView) view.findViewById(R.id.icon);
        titleView = (TextView) view.findViewById(R.id.text_top);
        issuerView = (TextView) view.findViewById(R.id.text_middle);
        timeView = (TextView) view.findViewById(R.id.text_time);
        contentView = (TextView) view.findViewById(R.id.text_bottom);
    }
}
