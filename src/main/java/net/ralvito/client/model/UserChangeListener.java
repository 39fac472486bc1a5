/*
 * Callback that User.notifyChanged invokes on each registered listener after the user has been
 * saved.
 */
package net.ralvito.client.model;

public interface UserChangeListener {
    void onUserChanged();
}
