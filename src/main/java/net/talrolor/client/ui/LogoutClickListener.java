/*
 * Logs out by resetting the current user, finishing the activity and starting LoginActivity with
 * NEW_TASK and CLEAR_TASK, so no earlier screen remains on the back stack.
 */
package net.talrolor.client.ui;

import android.content.Intent;
import android.view.View;

import net.ralvito.client.model.User;

class LogoutClickListener implements View.OnClickListener {
  final ProfileFragment fragment;

  LogoutClickListener(ProfileFragment f) {
    fragment = f;
  }

  @Override
  public void onClick(View v) {
    User.getCurrent().reset();
    fragment.getActivity().finish();
    
    Intent it = new Intent(fragment.getActivity(), LoginActivity.class);
    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    fragment.startActivity(it);
  }
}
