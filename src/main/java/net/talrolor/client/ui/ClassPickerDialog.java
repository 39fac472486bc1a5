/*
 * Shows a title-less dialog that lists a teacher's classes, each with a checkbox. When OK is
 * tapped, it dismisses itself and passes the checked classes to a ListCallback. The checked array
 * runs parallel to classes by index: ClassViewHolder flips its entries and ClassListAdapter draws
 * them. The adapter is built in onCreate, so it exists only after the dialog has been shown.
 */
package net.talrolor.client.ui;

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

class ClassPickerDialog extends Dialog implements View.OnClickListener {
  final Context context;
  
  List<TeacherClass> classes;
  private ListCallback listener;
  
  ClassListAdapter adapter;
  private CharSequence[] itemNames;
  /**
   * One flag per class at the same index; setClasses resets every flag to false.
   */
  boolean[] checked;

  
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_confirm_picker);
    
    RecyclerView recycler = (RecyclerView) findViewById(R.id.list) ;
    recycler.setLayoutManager(new LinearLayoutManager(context));
    recycler.setItemAnimator(new DefaultItemAnimator());
    adapter = new ClassListAdapter(this);
    recycler.setAdapter(adapter);
    findViewById(R.id.ok).setOnClickListener(this);
  }
  
  public ClassPickerDialog(Context context, List<TeacherClass> classes) {
    super(context);
    this.context = context;
    setClasses(classes);
  }
  
  /**
   * Replaces the list and clears every selection, so three classes give checked = {false, false,
   * false}.
   */
  public void setClasses(List<TeacherClass> classes) {
    this.classes = classes;
    itemNames = new CharSequence[classes.size()];
    checked = new boolean[classes.size()];
    
    for (int i = 0; i < classes.size(); i++) {
      TeacherClass c = classes.get(i);
      itemNames[i] = c.getName();
      checked[i] = false;
    }
  }
  
  public void setListener(ListCallback listener) {
    this.listener = listener;
  }
  
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.ok) {
      dismiss();
      
      if (listener != null) {
        // Collects the checked classes in list order. With nothing checked, the listener still
        // receives an empty list.
        List<TeacherClass> r = new ArrayList<TeacherClass>();
        for (int i = 0; i < classes.size(); i++) {
          TeacherClass c = classes.get(i);
          if (checked[i]) {
            r.add(c);
          }
        }
        listener.onListLoaded(r);
      }
    }
  }
}
