/*
 * Builder for one API call: a relative path, optional form parameters, and a tag and payload that
 * the caller keeps with it. One of get, post, put or delete stores the callback and passes
 * ApiClient a JsonResponseHandler bound to this request. The handler later calls deliver, which
 * converts the JSON into a JsonModel for the callback.
 */
package net.ralvito.client.network;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.util.ErrorReporter;

public class ApiRequest {
    private String url;
    private RequestParams params;
    private ApiCallback callback;
    /**
     * The request never reads payload or tag itself; callbacks read them back from the request
     * they are given.
     */
    private Object payload;
    private int tag;

    public ApiRequest(String url) {
        this.url = url;
    }

    /**
     * params are alternating keys and values, as in updateUserName's "name", name.
     */
    public ApiRequest(String url, Object... params) {
        this.url = url;
        this.params = new RequestParams(params);
    }

    public static ApiRequest updateUserName(int userId, String name, ApiCallback callback) {
        final ApiRequest request = new ApiRequest("users/" + userId,
                new Object[]{"name", name});
        return request.put(callback);
    }

    public int getTag() {
        return tag;
    }

    public ApiRequest setTag(int tag) {
        this.tag = tag;
        return this;
    }

    public ApiRequest setPayload(Object payload) {
        this.payload = payload;
        return this;
    }

    /**
     * Creates the parameter set on first use, so a request built without params can still take
     * them.
     */
    public ApiRequest addParam(String key, Object value) {
        if (params == null) {
            params = new RequestParams();
        }

        params.put(key, value);
        return this;
    }

    public ApiRequest get(ApiCallback callback) {
        this.callback = callback;
        ApiClient.get(url, params, new JsonResponseHandler(this));
        return this;
    }

    /**
     * A null callback drops the reply; anything thrown by fromJson or the callback is reported and
     * goes no further.
     */
    void deliver(ApiException e, JSONObject json) {
        if (callback != null) {
            try {
                callback.onResponse(this, e, JsonModel.fromJson(json));
            } catch (Exception ex) {
                ErrorReporter.report(ex);
            }
        }
    }

    public Object getPayload() {
        return payload;
    }

    public ApiRequest post(ApiCallback callback) {
        this.callback = callback;
        ApiClient.post(url, params, new JsonResponseHandler(this));
        return this;
    }

    public ApiRequest put(ApiCallback callback) {
        this.callback = callback;
        ApiClient.put(url, params, new JsonResponseHandler(this));
        return this;
    }

    public ApiRequest delete(ApiCallback callback) {
        this.callback = callback;
        // Parameters added to the request are not sent with a delete.
        ApiClient.delete(url, new JsonResponseHandler(this));
        return this;
    }
}
