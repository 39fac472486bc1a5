/*
 * Receives the result of uploading the compressed avatar photo. On failure it shows a fixed toast;
 * otherwise it PUTs the uploaded URL to users/<id> and hands the reply to AvatarSaveCallback.
 */
package net.talrolor.client.ui;

import net.ralvito.client.model.Photo;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.network.ItemCallback;

class AvatarUploadCallback implements ItemCallback {
  final SetAvatarTask task;

  AvatarUploadCallback(SetAvatarTask t) {
    task = t;
  }

  @Override
  public void onResult(Photo data, ApiException e) {
    if (e != null) {
      task.fragment.showToast("网络不给力呀亲");
      return;
    }

    new ApiRequest(String.format("users/%d", User.getCurrent().getId())).addParam("avatar", task.fragment.uploadedAvatar.getUrl()).put(new AvatarSaveCallback(this));
  }
}
