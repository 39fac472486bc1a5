package net.ralvito.client.model;

/**
 * Receives a single class result.
 */
public interface ResultCallback {
    void onResult(ClassInfo classInfo);
}
