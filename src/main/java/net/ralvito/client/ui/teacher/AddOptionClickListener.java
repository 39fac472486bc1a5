package net.ralvito.client.ui.teacher;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.drariza.client.ui.wizard.WizerdActivity;

class AddOptionClickListener implements AdapterView.OnItemClickListener {
    final TeacherMainActivity activity;
    
    AddOptionClickListener(TeacherMainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int which, long itemId) {
        // Index 0 adds a child (wizard 2, request 1); index 2 joins a class by its code (wizard 5)
        // and any other index creates a class (wizard 3), both request 0. This matches
        // onActivityResult.
        if (which == 0) {
            Intent intent = WizerdActivity.createIntent(activity, 2);
            activity.startActivityForResult(intent, 1);
        } else {
            Intent createClass = WizerdActivity.createIntent(activity, which == 2 ? 5 : 3);
            activity.startActivityForResult(createClass, 0);
        }
    }
}
