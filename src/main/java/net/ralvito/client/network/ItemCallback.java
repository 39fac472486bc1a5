/*
 * Result of one photo step; e is null when the step succeeded.
 */
package net.ralvito.client.network;

import net.ralvito.client.model.Photo;

public interface ItemCallback {
    void onResult(Photo photo, ApiException e);
}
