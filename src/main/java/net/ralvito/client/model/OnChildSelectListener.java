package net.ralvito.client.model;

/**
 * Called with the child the user picked.
 */
public interface OnChildSelectListener {
    void onChildSelected(Child student);
}
