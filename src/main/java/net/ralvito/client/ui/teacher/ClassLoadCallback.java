/*
 * Handles the first class-summary load started in ClassFragment.onCreate. An error goes to
 * ErrorToaster; otherwise the fragment's tickets and students are replaced from the result, a
 * placeholder ticket is added when none came back, and refreshList updates the view.
 */
package net.ralvito.client.ui.teacher;

import net.ralvito.client.model.Child;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.ResultCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.ticket.Ticket;
import net.ralvito.client.util.ErrorToaster;

class ClassLoadCallback implements ResultCallback<JsonModel> {
    final ClassFragment fragment;
    
    ClassLoadCallback(ClassFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onResult(ApiException exception, JsonModel result) {
        if (exception != null) {
            ErrorToaster.showRequestError(fragment.getActivity(), exception);
        } else {
            fragment.tickets = result.getList(Ticket.class, "tickets");
            fragment.students = result.getList(Child.class, "students");
            if (fragment.tickets.size() == 0) {
                Ticket pic = new Ticket("", "用图片和文字向家长分享班级的有趣点滴", null);
                fragment.tickets.add(pic);
            }
            fragment.refreshList();
        }
    }
}
