/*
 * Completes one photo upload to Qiniu storage. On success it builds the photo's remote URL from
 * the key in the response and passes the photo back with no error. On failure it reports the photo
 * with an ApiException carrying the upload's error text.
 */
package net.ralvito.client.b.qiniu;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import net.ralvito.client.model.Photo;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ItemCallback;

import org.json.JSONObject;

class QiniuUploadCallback implements UpCompletionHandler {
    final QiniuUploader uploader;
    final Photo photo;
    final ItemCallback callback;

    QiniuUploadCallback(QiniuUploader uploader, Photo photo, ItemCallback callback) {
        this.uploader = uploader;
        this.photo = photo;
        this.callback = callback;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject jsonObject) {
        if (info.isOK()) {
            // optString gives an empty string when the response has no "key", so the URL then ends
            // at the fixed prefix.
            String keyName = jsonObject.optString("key");
            String url = "http://uploads.example/" + keyName;
            photo.setUrl(url);
            callback.onResult(photo, null);
        } else {
            callback.onResult(photo, new ApiException(0, info.error));
        }
    }
}
