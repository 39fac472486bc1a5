/*
 * A reply template whose text sits in "content" and whose icon URL sits in "icon".
 */
package net.ralvito.client.model;

import com.alibaba.fastjson.JSONObject;

public class ReplyTemplate extends JsonModel {
    public ReplyTemplate(JSONObject json) {
        super(json);
    }

    /**
     * Goes through JsonModel's no-argument constructor, so it gets a created_at stamp but no id.
     */
    public ReplyTemplate(String content, String iconUrl) {
        putString("icon", iconUrl);
        putString("content", content);
    }

    public String getContent() {
        return getString("content");
    }

    public void setContent(String content) {
        putString("content", content);
    }

    public String getIcon() {
        return getString("icon");
    }

    public void setIcon(String icon) {
        putString("icon", icon);
    }
}
