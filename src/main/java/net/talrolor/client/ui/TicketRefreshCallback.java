package net.talrolor.client.ui;

import net.ralvito.client.model.TicketCallback;
import net.ralvito.client.network.ApiException;

/**
 * After a publish, reloads the cached tickets once the ticket is cached, and fetches again when the
 * upload ends.
 */
class TicketRefreshCallback implements TicketCallback {

    final TicketListFragment fragment;

    TicketRefreshCallback(TicketListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCached() {
        fragment.onTicketCached();
    }

    @Override
    public void onFinished(ApiException e) {
        // Whether the upload failed or not, the list is fetched again.
        fragment.onRefresh();
    }

}
