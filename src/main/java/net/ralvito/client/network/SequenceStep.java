package net.ralvito.client.network;

import java.util.List;

import net.ralvito.client.model.Photo;

/**
 * Runs the photos one after another and stops at the first error.
 */
class SequenceStep implements ItemCallback {
    final ChainRunner runner;
    private ItemCallback callback;
    private List<Photo> requests;
    private int index;

    public SequenceStep(ChainRunner runner, List requests, ItemCallback callback) {
        this.runner = runner;
        this.requests = requests;
        this.index = 0;
        this.callback = callback;
    }

    public void start() {
        // The list must not be empty, or get(0) throws.
        runner.runStep(requests.get(0), this);
    }

    @Override
    public void onResult(Photo request, ApiException e) {
        if (e != null) {
            callback.onResult(request, e);
        } else {
            index++;
            if (index < requests.size()) {
                runner.runStep(requests.get(index), this);
            } else {
                // The success report carries only the last photo.
                callback.onResult(request, null);
            }
        }
    }
}
