/*
 * Handles the reply to the name PUT started by ProfileFragment. It carries the submitted name
 * because it never reads the reply body.
 */
package net.talrolor.client.ui;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

class NameSaveCallback implements ApiCallback {
  final ProfileFragment fragment;
  final String name;

  NameSaveCallback(ProfileFragment f, String name) {
    fragment = f;
    this.name = name;
  }

  @Override
  public void onResponse(ApiRequest req, ApiException e, JsonModel data) {
    // The spinner is hidden on both paths; the local user and the label change only on success.
    fragment.hideLoading();
    if (e != null) {
      ErrorToaster.showRequestError(fragment.getActivity(), e);
    } else {
      User me = User.getCurrent();
      me.setName(name);
      me.notifyChanged();
      
      fragment.nameView.setText(name);
    }
  }
}
