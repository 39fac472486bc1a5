/*
 * Opens a ticket's detail screen when a list row is tapped, passing the student, class and ticket
 * ids. A ticket that carries an article is ignored.
 */
package net.talrolor.client.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.albelor.client.ui.school.TicketDetailActivity;

class TicketItemClickListener implements AdapterView.OnItemClickListener {

    final TicketListFragment fragment;

    TicketItemClickListener(TicketListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views but the adapter's items do not. Example: with the
        // two student-mode headers, position 2 becomes adapter item 0.
        position -= fragment.listView.getHeaderViewsCount();
        ItemState item = fragment.adapter.getItemAt(position);
        if (item.ticket.getArticle() != null) return;
        Intent intent = new Intent(fragment.activity, TicketDetailActivity.class);
        intent.putExtra("student_id", fragment.classInfo.getStudentId());
        intent.putExtra("class_id", fragment.classInfo.getId());
        intent.putExtra("ticket", item.ticket.getId());
        fragment.startActivity(intent);
    }

}
