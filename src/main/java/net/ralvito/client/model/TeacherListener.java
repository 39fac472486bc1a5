/*
 * Receives a class id after TeacherManager has reloaded and saved that class's teachers.
 */
package net.ralvito.client.model;

public interface TeacherListener {
    void onTeachersChanged(int classId);
}
