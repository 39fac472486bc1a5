package net.talrolor.client.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Holds a title view found after inflation. The item list starts empty.
 */
public class TicketGroupView extends LinearLayout {
    private TextView titleView;
    private ArrayList<TicketItemView> ticketItems = new ArrayList<>();

    public TicketGroupView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        // Found by a raw resource id, so that id must exist in the inflated layout.
        this.titleView = ((TextView) findViewById(2131296583));
    }
}
