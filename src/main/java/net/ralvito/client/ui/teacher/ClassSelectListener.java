/*
 * Callback that receives the classes checked in a ClassSelectDialog when done is tapped.
 */
package net.ralvito.client.ui.teacher;

import java.util.List;

import net.ralvito.client.model.TeacherClass;

interface ClassSelectListener {
    void onSelected(List<TeacherClass> selectedClasses);
}
