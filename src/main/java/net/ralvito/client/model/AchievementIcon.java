/*
 * Wraps one icon's JSON object and reads its "icon_url" field.
 */
package net.ralvito.client.model;

import com.alibaba.fastjson.JSONObject;

public class AchievementIcon extends JsonModel {
    public AchievementIcon(JSONObject json) {
        super(json);
    }

    public String getIconUrl() {
        return getString("icon_url");
    }
}
