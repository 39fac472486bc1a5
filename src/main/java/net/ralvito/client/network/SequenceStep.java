/*
 * Runs a runner's step on each photo in list order and starts the next photo only after the
 * previous one succeeds.
 */
package net.ralvito.client.network;

import java.util.List;

import net.ralvito.client.model.Photo;

class SequenceStep implements ItemCallback {
    final ChainRunner runner;
    private ItemCallback callback;
    private List<Photo> photos;
    private int index;

    public SequenceStep(ChainRunner runner, List<Photo> photos, ItemCallback callback) {
        this.runner = runner;
        this.photos = photos;
        this.index = 0;
        this.callback = callback;
    }

    /**
     * The list must not be empty, because get(0) throws on an empty list.
     */
    public void start() {
        runner.runStep(photos.get(0), this);
    }

    @Override
    public void onResult(Photo photo, ApiException e) {
        if (e != null) {
            callback.onResult(photo, e);
        } else {
            // The first error stops the chain with the failing photo; with three photos, index
            // reaches 3 after the third success and the caller gets that photo and no error.
            index++;
            if (index < photos.size()) {
                runner.runStep(photos.get(index), this);
            } else {
                callback.onResult(photo, null);
            }
        }
    }
}
