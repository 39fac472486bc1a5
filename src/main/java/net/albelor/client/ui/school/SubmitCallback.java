package net.albelor.client.ui.school;

import net.ralvito.client.model.Photo;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ItemCallback;

class SubmitCallback implements ItemCallback {

    final SubmitTask task;

    SubmitCallback(SubmitTask task) {
        this.task = task;
    }

    /**
     * Loading is hidden only on failure; on success submit takes over the flow.
     */
    @Override
    public void onResult(Photo result, ApiException exception) {
        if (exception != null) {
            task.activity.hideLoading();
            task.activity.showToast("网络不给力呀亲");
        } else {
            task.activity.submit(result.getUrl());
        }
    }
}
