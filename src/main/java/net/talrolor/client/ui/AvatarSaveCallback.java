/*
 * Last step of an avatar change: once the server accepts the new avatar URL, copies that URL into
 * the current User and notifies its observers. When ErrorToaster reports a request error, it
 * returns and leaves the local user unchanged.
 */
package net.talrolor.client.ui;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

class AvatarSaveCallback implements ApiCallback {
  final AvatarUploadCallback uploadCallback;

  AvatarSaveCallback(AvatarUploadCallback u) {
    uploadCallback = u;
  }

  @Override
  public void onResponse(ApiRequest req, ApiException e, JsonModel data) {
    if (ErrorToaster.showRequestError(uploadCallback.task.fragment.getActivity(), e))
      return;

    User me = User.getCurrent();
    me.setAvatar(uploadCallback.task.fragment.uploadedAvatar.getUrl());
    me.notifyChanged();
  }
}
