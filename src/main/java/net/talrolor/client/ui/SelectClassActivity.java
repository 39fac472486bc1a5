/*
 * Shows the current user's teacher classes as a single-choice list and checks the row whose item
 * id equals the int extra "class_id". A tap returns that row's id as the int extra "result" with
 * RESULT_OK, then finishes.
 */
package net.talrolor.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.model.User;

/**
 * Class picker: lists the teacher's classes with the current one checked; a tap returns that class
 * id as the int "result".
 */
public class SelectClassActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    List<TeacherClass> classes;
    private ListView listView;
    private SelectClassAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        setTitle(R.string.title_class_picker);

        // Set before the adapter is built from this activity; the field is package-visible.
        classes = User.getCurrent().getTeacherClasses();
        listView = (ListView) findViewById(android.R.id.list);
        adapter = new SelectClassAdapter(this);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // A missing extra gives 0, so no row is checked unless an item's id is 0. In single-choice
        // mode a later match unchecks an earlier one.
        int classId = getIntent().getIntExtra("class_id", 0);
        for (int i = 0; i < adapter.getCount(); ++i) {
            if (adapter.getItemId(i) == classId) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("result", (int) id);
        setResult(RESULT_OK, data);
        finish();
    }
}
