package net.ralvito.client.model;

/**
 * Gets the counts before and after a change.
 */
public interface OnCountChangeListener {
    void onCountChanged(int previousCount, int currentCount);
}
