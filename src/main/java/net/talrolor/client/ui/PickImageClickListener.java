/*
 * Opens CustomGalleryActivity through the luminous.ACTION_PICK action, naming the class
 * explicitly, and requests its result under code 200.
 */
package net.talrolor.client.ui;

import android.content.Intent;
import android.view.View;

import net.ralvito.client.pick.CustomGalleryActivity;

class PickImageClickListener implements View.OnClickListener {
  final StudentProfileActivity activity;

  PickImageClickListener(StudentProfileActivity a) {
    activity = a;
  }

  @Override
  public void onClick(View view) {
    Intent intent =  new Intent("luminous.ACTION_PICK");
    intent.setClass(activity, CustomGalleryActivity.class);
    activity.startActivityForResult(intent, 200);
  }
}
