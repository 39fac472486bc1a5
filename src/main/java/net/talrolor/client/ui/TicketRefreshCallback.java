package net.talrolor.client.ui;

import net.ralvito.client.model.TicketCallback;
import net.ralvito.client.network.ApiException;

/**
 * After a publish, reloads the cached tickets on success or fetches again on failure.
 */
class TicketRefreshCallback implements TicketCallback {

    final TicketListFragment fragment;

    TicketRefreshCallback(TicketListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.onTicketCached();
    }

    @Override
    public void onError(ApiException e) {
        // On failure the list is fetched again.
        fragment.onRefresh();
    }

}
