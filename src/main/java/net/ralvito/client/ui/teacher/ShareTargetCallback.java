/*
 * Passes the checked classes and the URL given at construction to
 * TeacherMainActivity.parseArticle, which ignores an empty selection.
 */
package net.ralvito.client.ui.teacher;

import java.util.List;

import net.ralvito.client.model.TeacherClass;

class ShareTargetCallback implements ClassSelectListener {
    final TeacherMainActivity activity;
    final String shareUrl;
    
    ShareTargetCallback(TeacherMainActivity activity, String shareUrl) {
        this.activity = activity;
        this.shareUrl = shareUrl;
    }

    @Override
    public void onSelected(List<TeacherClass> selectedClasses) {
        activity.parseArticle(selectedClasses, shareUrl);
    }
}
