package net.ralvito.client.b.qiniu;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.Photo;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.network.ItemCallback;

/**
 * Receives the token response, caches the token on the uploader and then either uploads the photo
 * or reports the failure for it.
 */
class QiniuTokenCallback implements ApiCallback {
    final QiniuUploader uploader;
    final Photo photo;
    final ItemCallback callback;

    QiniuTokenCallback(QiniuUploader uploader, Photo photo, ItemCallback callback) {
        this.uploader = uploader;
        this.photo = photo;
        this.callback = callback;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException error, JsonModel responseJson) {
        // tokenTime is only refreshed when a response body arrives, so a failed request leaves the
        // old, expired time in place.
        if (responseJson != null) {
            uploader.token = responseJson.getString("token");
            uploader.tokenTime = System.currentTimeMillis();
        }
        // An empty or missing "token" string fails this check, so the photo is reported with the
        // request error, or with an error of its own when the request itself succeeded.
        if (uploader.isTokenValid()) {
            uploader.uploadPhoto(photo, callback);
        } else {
            callback.onResult(photo, error != null ? error : new ApiException(0, null));
        }
    }
}
