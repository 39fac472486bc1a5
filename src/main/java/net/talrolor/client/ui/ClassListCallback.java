/*
 * Passes a loaded class list back to MainActivity, handing it to parseArticle together with the
 * text captured when the callback was created.
 */
package net.talrolor.client.ui;

import java.util.List;

import net.ralvito.client.model.TeacherClass;

class ClassListCallback implements ListCallback {
	final MainActivity activity;
	final String text;

	ClassListCallback(MainActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onListLoaded(List<TeacherClass> classes) {
		activity.parseArticle(classes, text);
	}
}
