package net.ralvito.client.model;

import com.alibaba.fastjson.JSONObject;

/**
 * A JsonModel built directly from a JSONObject.
 */
public class JsonBackedRecord extends JsonModel {
    public JsonBackedRecord(JSONObject json) {
        super(json);
    }
}
