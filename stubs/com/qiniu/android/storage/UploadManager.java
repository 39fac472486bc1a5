// Stand-in for the Qiniu upload SDK's UploadManager (com.qiniu.android.storage): posts the file as
// multipart (fields token, key when given, file) to https://<server address>/upload of the stand-in
// backend and answers the handler on the main thread with that endpoint's JSON reply (e.g. {"key": ...}).
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;

import net.ralvito.client.network.ServerAddress;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;

public class UploadManager {
    private final AsyncHttpClient client = new AsyncHttpClient(80, 443);

    /** The options are not used here. */
    public void put(String filePath, final String key, String token, final UpCompletionHandler handler, Object options) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("key", key);
        try {
            params.put("file", new File(filePath));
        } catch (FileNotFoundException e) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.complete(key, new ResponseInfo(-1, "file not found"), null);
                }
            });
            return;
        }
        // The Qiniu SDK sends uploads to Qiniu's own upload hosts and retries failures; this stub
        // posts only once, to the app's server address.
        String url = "https://" + ServerAddress.getInstance().getAddress() + "/upload";
        client.post(url, params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                complete(statusCode, body, null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                complete(statusCode, body, error);
            }

            private void complete(int statusCode, byte[] body, Throwable error) {
                JSONObject response = null;
                if (body != null) {
                    try {
                        response = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    } catch (JSONException e) {
                        // not JSON: answered as an error below
                    }
                }
                String message = null;
                if (error != null || statusCode != 200 || response == null) {
                    message = response != null ? response.optString("error", null) : null;
                    if (message == null) {
                        message = error != null ? String.valueOf(error) : "upload failed";
                    }
                }
                handler.complete(key, new ResponseInfo(statusCode, message), response);
            }
        });
    }
}
