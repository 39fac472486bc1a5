/*
 * Opens TextEditActivity with a hint and a title for editing the user's name. Request code 0 makes
 * ProfileFragment.onActivityResult read the returned text extra.
 */
package net.talrolor.client.ui;

import android.content.Intent;
import android.view.View;

import net.ralvito.client.ui.edit.TextEditActivity;

class NameEditClickListener implements View.OnClickListener {
  final ProfileFragment fragment;

  NameEditClickListener(ProfileFragment f) {
    fragment = f;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(fragment.getActivity(), TextEditActivity.class);
    intent.putExtra("hint", "您的姓名");
    intent.putExtra("title", "编辑");
    fragment.startActivityForResult(intent, 0);
  }
}
