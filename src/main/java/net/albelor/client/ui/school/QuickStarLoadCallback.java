/*
 * Receives the template list load result for QuickStarActivity and either refreshes the grid or
 * shows the error.
 */
package net.albelor.client.ui.school;

import java.util.List;

import net.ralvito.client.model.ListResultCallback;
import net.ralvito.client.model.ReplyTemplate;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.util.ErrorToaster;

class QuickStarLoadCallback implements ListResultCallback<ReplyTemplate> {

    final QuickStarActivity activity;

    QuickStarLoadCallback(QuickStarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiException exception, List<ReplyTemplate> result) {
        if (exception == null) {
            // The adapter was built on this same list object, so it is refilled in place rather
            // than replaced; on failure the old list stays.
            activity.templates.clear();
            activity.templates.addAll(result);
            activity.adapter.notifyDataSetChanged();
        } else {
            ErrorToaster.showError(activity, exception);
        }
    }
}
