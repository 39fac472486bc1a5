/*
 * Click listener for a template cell's trash view that shows loading and asks the template manager
 * to delete that template for the activity's owner.
 */
package net.albelor.client.ui.school;

import android.view.View;

import net.ralvito.client.model.ReplyTemplate;

class TemplateDeleteListener implements View.OnClickListener {

    final TemplateAdapter adapter;

    TemplateDeleteListener(TemplateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.showLoading();
        // TemplateAdapter sets this tag to the cell's template before attaching the listener.
        ReplyTemplate template = (ReplyTemplate) v.getTag();
        adapter.activity.templateManager.deleteTemplate(adapter.activity.ownerId,
                template.getId(), new TemplateDeleteCallback(this));
    }
}
