package net.ralvito.client.model;

/**
 * Called with the child whose achievements changed.
 */
public interface OnAchievementsChangeListener {
    void onAchievementsChanged(Child student);
}
