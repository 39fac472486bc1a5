/*
 * Checks the template form and then starts its save. A trimmed description that is empty, or no
 * chosen icon, stops with a toast. Otherwise loading is shown and the template manager either
 * creates the template or updates it, reporting to the activity's result callback.
 */
package net.albelor.client.ui.school;

import android.text.TextUtils;
import android.view.View;

/**
 * Saves the template: a new one when templateId is 0, otherwise the one being edited. It needs a
 * description and a chosen icon.
 */
class AddTemplateSubmitClickListener implements View.OnClickListener {

    final AddTemplateActivity activity;

    AddTemplateSubmitClickListener(AddTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String content = activity.contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            activity.showToast("写一下做到了什么吧");
            return;
        }
        if (activity.iconUrl == null) {
            activity.showToast("选一个图标吧");
            return;
        }
        activity.showLoading();
        // A templateId of 0 means no template is being edited, so a new one is created; any other
        // id updates that template under the same owner.
        if (activity.templateId == 0) {
            activity.templateManager.createTemplate(activity.ownerId, content, activity.iconUrl,
                    activity.resultCallback);
        } else {
            activity.templateManager.updateTemplate(activity.ownerId, activity.templateId, content,
                    activity.iconUrl, activity.resultCallback);
        }
    }
}
