/*
 * Applies the result of a like or unlike request to an achievement's local state and redraws its
 * item view.
 */
package net.ralvito.client.ui.achievement;

import android.app.Activity;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.ticket.Ticket;
import net.ralvito.client.util.ErrorToaster;

class VoteCallback implements ApiCallback {

    final AchievementItemView view;
    final boolean like;
    final Ticket achievement;

    VoteCallback(AchievementItemView view, boolean like, Ticket achievement) {
        this.view = view;
        this.like = like;
        this.achievement = achievement;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException e, JsonModel json) {
        // A false return from showRequestError is treated as success; only then do the liked users
        // change, so a failed vote leaves the display as it was.
        if (!ErrorToaster.showRequestError((Activity) view.getContext(), e)) {
            if (like) {
                achievement.addLikedUser();
            } else {
                achievement.removeLikedUser();
            }
            // The liked flag is set to match the request that was sent, and then bindComments
            // redraws the view from the updated achievement.
            achievement.setLiked(like);
            view.bindComments(achievement);
        }
    }
}
