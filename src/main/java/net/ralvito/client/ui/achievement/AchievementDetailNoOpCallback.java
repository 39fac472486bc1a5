/*
 * Callback for AchievementDetailActivity requests whose response is not needed; it keeps a
 * reference to the activity but ignores the request, the error and the JSON alike.
 */
package net.ralvito.client.ui.achievement;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;

class AchievementDetailNoOpCallback implements ApiCallback {
    final AchievementDetailActivity activity;

    AchievementDetailNoOpCallback(AchievementDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException e, JsonModel json) {
        // Do nothing
    }
}
