/*
 * Runs a per-photo step that subclasses supply, either in order through SequenceStep or all at
 * once for a ticket through FinishCallback.
 */
package net.ralvito.client.network;

import java.util.List;

import net.ralvito.client.b.qiniu.QiniuUploader;
import net.ralvito.client.model.Photo;
import net.ralvito.client.ticket.Ticket;

public abstract class ChainRunner {

    private static ChainRunner instance;

    public ChainRunner() {
    }

    /**
     * The shared runner is a QiniuUploader, created on first call.
     */
    public static ChainRunner getInstance() {
        if (instance == null) {
            instance = new QiniuUploader();
        }

        return instance;
    }

    public void runSequence(List<Photo> photos, ItemCallback callback) {
        new SequenceStep(this, photos, callback).start();
    }

    public abstract void runStep(Photo photo, ItemCallback callback);

    public void runTicket(Ticket ticket, TicketResultCallback callback) {
        final FinishCallback finish = new FinishCallback(ticket, callback);
        // The loop waits for no result between steps, and all steps share one FinishCallback.
        for (Photo photo : ticket.getPhotos()) {
            runStep(photo, finish);
        }
    }
}
