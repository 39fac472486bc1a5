/*
 * Handles a response carrying a parents list for ClassAchievementActivity.
 */
package net.ralvito.client.ui.achievement;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.ModelCache;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;

class ParentsCallback implements ApiCallback {
    
    final ClassAchievementActivity activity;
    final String parentId;

    ParentsCallback(ClassAchievementActivity activity, String parentId) {
        this.activity = activity;
        this.parentId = parentId;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException e, JsonModel json) {
        if (e == null) {
            // On success the whole response is cached under parentId before the activity adds
            // headers from its parents list; on error nothing is cached or added.
            ModelCache.getInstance().save(parentId, json);
            activity.addParentHeaders(json.getChildList("parents"));
        }
    }
}
