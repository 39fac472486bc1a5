/*
 * Dialog that lists classes, each with a check state, and reports the checked ones. setClasses
 * fills arrays indexed like the class list, and onCreate builds the window and a RecyclerView
 * whose CheckListAdapter receives this dialog. Tapping the done button dismisses the dialog and
 * hands the checked classes, in list order, to the select listener.
 */
package net.ralvito.client.ui.teacher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.TeacherClass;

class ClassSelectDialog extends Dialog implements View.OnClickListener {
    List<TeacherClass> classes;
    private CharSequence[] labels;
    /**
     * checked[i] belongs to classes.get(i), and setClasses resets every entry to false.
     */
    boolean[] checked;
    CheckListAdapter adapter;
    final Context context;
    
    private ClassSelectListener selectListener;
    
    public ClassSelectDialog(Context context, List<TeacherClass> classes) {
        super(context);
        this.context = context;
        setClasses(classes);
    }
    
    public void setClasses(List<TeacherClass> classes) {
        this.classes = classes;
        labels = new CharSequence[classes.size()];
        checked = new boolean[classes.size()];
        for (int i = 0; i < classes.size(); ++i) {
            TeacherClass c = classes.get(i);
            labels[i] = c.getName();
            checked[i] = false;
        }
    }
    
    public void setSelectListener(ClassSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * With checked {true, false, true} for classes A, B and C, the listener gets [A, C]. With none
     * checked it gets an empty list, and without a listener the dialog only closes.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_done) {
            dismiss();
            if (selectListener != null) {
            	List<TeacherClass> selectedClasses = new ArrayList<TeacherClass>();
                for (int i = 0; i < classes.size(); ++i) {
                    TeacherClass cls = classes.get(i);
                    if (checked[i]) {
                        selectedClasses.add(cls);
                    }
                }
                selectListener.onSelected(selectedClasses);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, because Android rejects
        // the request after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_class_select);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.button_bar);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CheckListAdapter(this);
        recyclerView.setAdapter(adapter);

        View btnDone = findViewById(R.id.btn_done);
        btnDone.setOnClickListener(this);
    }
}
