/*
 * Handles the response to an achievement detail request for AchievementDetailActivity: on success
 * the JSON becomes an Achievement, which is stored on the activity and bound to its views.
 */
package net.ralvito.client.ui.achievement;

import net.ralvito.client.model.Achievement;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;

class AchievementDetailLoadCallback implements ApiCallback {
    
    final AchievementDetailActivity activity;

    AchievementDetailLoadCallback(AchievementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException e, JsonModel json) {
        // On error nothing changes, so the activity keeps whatever model it already had.
        if (e == null) {
            activity.achievementModel = JsonModel.instantiateFromJson(Achievement.class, json.getJson());
            activity.bindAchievement();
        }
    }
}
