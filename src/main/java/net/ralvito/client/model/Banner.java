/*
 * Read-only view over a banner JSON object, giving its cover_url, title and url fields by key.
 */
package net.ralvito.client.model;

import com.alibaba.fastjson.JSONObject;

public class Banner extends JsonModel {
    public Banner() {
        super();
    }

    public Banner(JSONObject json) {
        super(json);
    }

    public String getCoverUrl() {
        return getString("cover_url");
    }

    public String getTitle() {
        return getString("title");
    }

    public String getUrl() {
        return getString("url");
    }
}
