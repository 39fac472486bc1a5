/*
 * Interface with no methods; ClassFragment keeps one in a field that it clears on detach.
 */
package net.ralvito.client.ui.teacher;

public interface ViewCallback {
}
