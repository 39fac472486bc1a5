package net.ralvito.client.model;

/**
 * Gets an achievement's local id and the id the server gave it.
 */
public interface OnIdChangeListener {
    void onIdChanged(int previousId, int currentId);
}
