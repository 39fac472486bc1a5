/*
 * Connects the loopj JSON handler to ApiRequest: the library parses the body through
 * parseResponse, then calls onSuccess or onFailure, and both paths end in request.deliver. Bodies
 * are parsed with fastjson into a JSONObject, or null if they can't be read. On a 2xx reply the
 * top-level integer code decides the result and only the data object is passed on; on a transport
 * failure the whole error body is passed with a wrapped throwable.
 */
package net.ralvito.client.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

public class JsonResponseHandler extends BaseJsonHttpResponseHandler {
    private static final String TAG = JsonResponseHandler.class.getSimpleName();
    private ApiRequest request;

    public JsonResponseHandler(ApiRequest request) {
        this.request = request;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, Object errorResponse) {
        handleFailure(statusCode, headers, throwable, responseString, (JSONObject) errorResponse);
    }

    /**
     * Malformed JSON is logged and turned into null rather than thrown, and handleSuccess then
     * treats it as a failure.
     */
    protected JSONObject parseJson(String json, boolean isFailure) {
        try {
            return JSON.parseObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "Failed to parse json: " + json);
            return null;
        }
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        // do nothing
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString, Object response) {
        handleSuccess(statusCode, headers, responseString, (JSONObject) response);
    }

    @Override
    protected Object parseResponse(String json, boolean isFailure) {
        return parseJson(json, isFailure);
    }

    public void handleSuccess(int statusCode, Header[] headers, String responseString, JSONObject response) {
        // A 2xx response can still fail: any nonzero "code" is delivered as an ApiException. An
        // empty or unreadable body is delivered as a failure, as the library does for a parse error.
        if (response == null) {
            handleFailure(statusCode, headers, null, responseString, null);
            return;
        }
        // A missing code reads as 0, so {"data":{...}} succeeds; {"code":42,"message":"m"}
        // delivers ApiException(42, "m") together with data, which may be null.
        final int status = response.getIntValue("code");
        if (status != 0) {
            ApiException e = new ApiException(status, response.getString("message"));
            JSONObject data = response.getJSONObject("data");
            if (request != null) {
                request.deliver(e, data);
            }
        } else {
            if (request != null) {
                request.deliver(null, response.getJSONObject("data"));
            }
        }
    }

    /**
     * The error has code -1; e is null when this is reached from handleSuccess, and the error's
     * message is then null as well.
     */
    public void handleFailure(int statusCode, Header[] headers, Throwable e, String responseString, JSONObject response) {
        if (request != null) {
            request.deliver(new ApiException(e), response);
        }
    }
}
