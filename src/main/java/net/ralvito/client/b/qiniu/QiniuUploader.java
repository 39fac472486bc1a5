/*
 * Uploads photos to Qiniu as one step of a ChainRunner chain, caching the upload token it gets
 * from the server. runStep uploads at once while the cached token is fresh. Otherwise it requests
 * a new token through a QiniuTokenCallback, which stores the token and its fetch time on this
 * object and then calls uploadPhoto.
 */
package net.ralvito.client.b.qiniu;

import android.text.TextUtils;

import com.qiniu.android.storage.UploadManager;

import net.ralvito.client.model.Photo;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.network.ChainRunner;
import net.ralvito.client.network.ItemCallback;

public class QiniuUploader extends ChainRunner {
    /**
     * Package-private so QiniuTokenCallback can set token and tokenTime directly.
     */
    String token;
    long tokenTime;

    private UploadManager uploader = new UploadManager();

    @Override
    public void runStep(Photo photo, ItemCallback callback) {
        if (isTokenValid()) {
            uploadPhoto(photo, callback);
        } else {
            ApiRequest request = new ApiRequest("upload/qiniu/token");
            request.get(new QiniuTokenCallback(this, photo, callback));
        }
    }

    // The token is treated as expired 55 minutes after it was fetched.
    final boolean isTokenValid() {
        // Example: a token fetched 56 minutes ago gives a difference above 3,300,000 ms, so it is
        // cleared here and every later check fails until a new token is fetched.
        if (System.currentTimeMillis() - tokenTime > 1000 * 60 * 55) {
            this.token = "";
        }
        return !TextUtils.isEmpty(this.token);
    }

    final void uploadPhoto(Photo photo, ItemCallback callback) {
        String localPath = photo.getLocalPath();
        uploader.put(localPath, null, this.token, new QiniuUploadCallback(this, photo, callback), null);
    }
}
