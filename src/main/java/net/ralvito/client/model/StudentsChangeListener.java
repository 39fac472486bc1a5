package net.ralvito.client.model;

/**
 * Told with the class whose student list was saved again.
 */
public interface StudentsChangeListener {
    void onStudentsChanged(ClassInfo classInfo);
}
