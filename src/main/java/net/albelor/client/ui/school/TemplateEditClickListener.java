/*
 * Click listener for a template cell that opens AddTemplateActivity for the activity's class and
 * student, passing the template's id, content and icon when the cell has one. It starts the
 * activity for a result with request code 201.
 */
package net.albelor.client.ui.school;

import android.content.Intent;
import android.view.View;

import net.ralvito.client.model.ReplyTemplate;

class TemplateEditClickListener implements View.OnClickListener {

    final TemplateAdapter adapter;

    TemplateEditClickListener(TemplateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ReplyTemplate template = (ReplyTemplate) v.getTag();
        Intent intent = new Intent(adapter.activity, AddTemplateActivity.class);
        intent.putExtra("class_id", adapter.activity.classId);
        intent.putExtra("student_id", adapter.activity.studentId);
        // With a null tag only the class and student ids are sent, so AddTemplateActivity receives
        // no id, content or icon extras.
        if (template != null) {
            intent.putExtra("id", template.getId());
            intent.putExtra("content", template.getContent());
            intent.putExtra("icon", template.getIcon());
        }
        adapter.activity.startActivityForResult(intent, 201);
    }
}
