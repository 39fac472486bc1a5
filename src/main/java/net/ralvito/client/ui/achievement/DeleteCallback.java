/*
 * Finishes an achievement delete started by AchievementFragment.deleteAchievement.
 */
package net.ralvito.client.ui.achievement;

import net.ralvito.client.model.AchievementManager;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

class DeleteCallback implements ApiCallback {

    final AchievementFragment fragment;

    DeleteCallback(AchievementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException e, JsonModel json) {
        // Any request error is shown, and then the list reloads from AchievementManager whether or
        // not the delete worked, so the screen shows what the manager now holds.
        ErrorToaster.showRequestError(fragment.getActivity(), e);
        fragment.setAchievements(AchievementManager.getInstance().getAchievements(fragment.student));
    }
}
