/*
 * Describes an image held either as a local file or as a remote URL in its JSON. The File
 * constructors record the absolute path, the byte size and a fixed JPEG content type. Setting a
 * URL later makes isLocal false.
 */
package net.ralvito.client.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

public class Photo extends JsonModel {
    public Photo(JSONObject json) {
        super(json);
    }

    public Photo(File photo) {
        putString("local", photo.getAbsolutePath());
        // Size is the file length at construction time; File.length gives 0 for a file that does
        // not exist.
        putLong("size", photo.length());
        putString("content_type", "image/jpeg");
    }

    public Photo(File photo, int width, int height) {
        this(photo);
        setWidth(width);
        setHeight(height);
    }

    public void setHeight(int height) {
        // Width and height are written straight into the JSON, the same object the getters and
        // serialization read.
        json.put("height", height);
    }

    public void setWidth(int width) {
        json.put("width", width);
    }

    // True while the photo has no remote URL yet.
    public boolean isLocal() {
        return TextUtils.isEmpty(getUrl());
    }

    public String getLocalPath() {
        return json.getString("local");
    }

    public String getUrl() {
        return json.getString("url");
    }

    public void setUrl(String url) {
        json.put("url", url);
    }
}
