/*
 * Callback that receives the list of teacher classes once it has loaded.
 */
package net.talrolor.client.ui;

import java.util.List;

import net.ralvito.client.model.TeacherClass;

interface ListCallback {
    void onListLoaded(List<TeacherClass> list);
}
