/*
 * Row view for one ticket, wired up once XML inflation finishes. It has a check box showing done
 * state and count, a detail text and a nested RecyclerView. A click on the check box toggles the
 * ticket through TicketManager and redraws the box. A click on the detail text adds the ticket to
 * TicketManager.
 */
package net.talrolor.client.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.ralvito.client.R;
import net.ralvito.client.ticket.Ticket;
import net.ralvito.client.ticket.TicketManager;

public class TicketItemView extends LinearLayout implements View.OnClickListener {
    private CheckedTextView checkBox;
    private View divider;
    private RecyclerView ticketList;
    private TextView detailView;
    private Ticket ticket;
    private TextView titleView;

    public TicketItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private void bindTicket() {
        // The label shows the done count when it is above zero and the undone text otherwise. The
        // check mark drawable appears only for tickets with class info.
        int count = ticket.getDoneCount();
        if (count > 0) {
            this.checkBox.setText(getResources().getString(R.string.done_with_count, count));
        } else {
            this.checkBox.setText(getResources().getString(R.string.text_undone));
        }
        this.checkBox.setChecked(ticket.isDone());
        if (ticket.hasClassInfo()) {
            this.checkBox.setCheckMarkDrawable(R.drawable.tick);
        } else {
            this.checkBox.setCheckMarkDrawable(null);
        }
    }

    @Override
    public void onClick(View view) {
        boolean checked;
        if (view == this.checkBox) {
            // With no ticket, or a ticket without class info, the box cannot be toggled;
            // bindTicket also hides the check mark for such tickets.
            if (ticket == null || !ticket.hasClassInfo()) {
                return;
            }
            // CheckedTextView does not toggle itself, so this is the state from before the click:
            // checked means done, so the ticket is marked pending. bindTicket then redraws the box
            // from the ticket.
            checked = this.checkBox.isChecked();
            if (checked) {
                TicketManager.getInstance().markPending(ticket);
            } else {
                TicketManager.getInstance().markDone(ticket);
            }
            bindTicket();
        } else if (view == this.detailView && ticket != null) {
            TicketManager.getInstance().addTicket(ticket);
        }
    }

    @Override
    protected void onFinishInflate() {
        this.titleView = ((TextView) findViewById(R.id.title));
        this.ticketList = ((RecyclerView) findViewById(R.id.ticket_list));
        this.detailView = ((TextView) findViewById(R.id.detail));
        this.checkBox = ((CheckedTextView) findViewById(R.id.ticket_check));
        this.divider = findViewById(R.id.divider);
        this.detailView.setOnClickListener(this);
        this.checkBox.setOnClickListener(this);
        this.ticketList.setLayoutManager(new SpanAwareLayoutManager(this.ticketList));
    }
}
