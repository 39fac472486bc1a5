/*
 * Eagerly created singleton that maps each class id to at most one TicketListener. Its methods are
 * synchronized, so registration and notification from different threads do not interleave. Each
 * notification is logged, then passed to the listener registered for that class, if any, while the
 * lock is held.
 */
package net.ralvito.client.model;

import android.util.Log;
import android.util.SparseArray;

public class TicketNotifier {
    private static TicketNotifier instance = new TicketNotifier();
    private static final String TAG = TicketNotifier.class.getSimpleName();
    /**
     * Keyed by class id. Registering again for the same class replaces the earlier listener.
     */
    private SparseArray<TicketListener> listeners = new SparseArray<>();

    private TicketNotifier() {
    }

    public static TicketNotifier getInstance() {
        return instance;
    }

    public synchronized void registerListener(int classId, TicketListener listener) {
        this.listeners.put(classId, listener);
    }

    public synchronized void unregisterListener(int classId, TicketListener listener) {
        // Only the class's current listener is removed; a newer one for the class stays.
        if (this.listeners.get(classId) == listener) {
            this.listeners.remove(classId);
        }
    }

    /**
     * The listener runs inside the lock. It can call back into this object on the same thread,
     * since the lock is reentrant, but other threads wait until it returns.
     */
    public synchronized void notifyTicketCached(int classId) {
        Log.i(TAG, String.format("Notify NewTicketCached, classId<%d>", classId));
        TicketListener listener = this.listeners.get(classId);
        if (listener != null) {
            listener.onTicketCached();
        }
    }

    public synchronized void notifyTicketStatusChanged(int classId) {
        Log.i(TAG, String.format("Notify TicketStatusChanged, classId<%d>", classId));
        TicketListener listener = this.listeners.get(classId);
        if (listener != null) {
            listener.onTicketStatusChanged();
        }
    }
}
