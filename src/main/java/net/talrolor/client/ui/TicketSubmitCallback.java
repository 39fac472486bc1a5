/*
 * Passes publish progress for the submitted ticket to the notifier, keyed by the form's class id.
 * Caching announces a cached ticket; a finished upload, after any error is reported, announces a
 * status change.
 */
package net.talrolor.client.ui;

import net.ralvito.client.model.TicketCallback;
import net.ralvito.client.model.TicketNotifier;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.util.ErrorReporter;

class TicketSubmitCallback implements TicketCallback {

    final TicketSubmitTask task;
    TicketSubmitCallback(TicketSubmitTask task) {
        this.task = task;
    }

    @Override
    public void onCached() {
        TicketNotifier.getInstance().notifyTicketCached(task.activity.classInfo.getId());
    }

    @Override
    public void onFinished(ApiException e) {
        if (e != null) ErrorReporter.report(e);
        TicketNotifier.getInstance().notifyTicketStatusChanged(task.activity.classInfo.getId());
    }

}
