/*
 * Wraps a class's JSON, giving its name and reading its nested "owner" object.
 */
package net.ralvito.client.model;

import com.alibaba.fastjson.JSONObject;

public class ClassInfo extends JsonModel {
    public ClassInfo(JSONObject json) {
        super(json);
    }

    public Boolean isOwner(int teacherId) {
        return Boolean.valueOf(teacherId == getChildObject("owner").getId());
    }

    public String getName() {
        return getString("name");
    }

    /**
     * Returns an empty string when there is no "owner" object.
     */
    public String getOwnerName() {
        JsonModel owner = getChildObject("owner");
        return owner == null ? "" : owner.getString("name");
    }
}
