/*
 * Finishes a template delete for the editor: hides loading, then either shows the error or loads
 * the returned template list.
 */
package net.albelor.client.ui.school;

import java.util.List;

import net.ralvito.client.model.ListResultCallback;
import net.ralvito.client.model.ReplyTemplate;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.util.ErrorToaster;

class TemplateDeleteCallback implements ListResultCallback<ReplyTemplate> {

    final TemplateDeleteListener listener;

    TemplateDeleteCallback(TemplateDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(ApiException exception, List<ReplyTemplate> result) {
        listener.adapter.activity.hideLoading();
        if (!ErrorToaster.showError(listener.adapter.activity, exception)) {
            // Refills the list the adapter was built on in place with the returned templates, then
            // refreshes the grid.
            listener.adapter.activity.templates.clear();
            listener.adapter.activity.templates.addAll(result);
            listener.adapter.activity.adapter.notifyDataSetChanged();
        }
    }
}
