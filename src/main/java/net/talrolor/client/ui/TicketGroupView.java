/*
 * LinearLayout for a ticket group that is inflated from XML. Once inflation finishes it looks up
 * its group_title TextView. It also holds a list of TicketItemView, which starts empty.
 */
package net.talrolor.client.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.ralvito.client.R;

public class TicketGroupView extends LinearLayout {
    private TextView titleView;
    private ArrayList<TicketItemView> ticketItems = new ArrayList<>();

    public TicketGroupView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        this.titleView = ((TextView) findViewById(R.id.group_title));
    }
}
