// Stand-in for the app's server: the base of each area's calls, and the error a call answers with.
package net.ralvito.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

abstract class Api {
    final Backend backend;
    final Store store;
    final Views views;

    Api(Backend backend) {
        this.backend = backend;
        this.store = backend.store;
        this.views = new Views(backend.store);
    }

    /** Returns the reply's data, or null when the request is not one of this area's. */
    abstract JSONObject handle(Req r) throws ApiError;

    static JSONObject data(Object... pairs) {
        JSONObject data = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put((String) pairs[i], pairs[i + 1]);
        }
        return data;
    }

    /** The photos param (a JSON array of the app's Photo objects), without the sender's local paths. */
    static JSONArray photos(Req r) {
        JSONArray photos = new JSONArray();
        if (r.param("photos") != null && !r.param("photos").trim().isEmpty()) {
            photos = JSON.parseArray(r.param("photos"));
            for (int i = 0; i < photos.size(); i++) {
                photos.getJSONObject(i).remove("local");
            }
        }
        return photos;
    }

    static JSONObject found(JSONObject record, String what) throws ApiError {
        if (record == null) {
            throw new ApiError(1004, what + "不存在");
        }
        return record;
    }

    /** A nonzero code and a message (shown to the user) for the envelope. */
    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
