/*
 * Applies the result of a comment delete started from the menu that DeleteOptionClickListener
 * belongs to.
 */
package net.ralvito.client.ui.achievement;

import android.app.Activity;

import java.util.List;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.network.ApiCallback;
import net.ralvito.client.network.ApiException;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.util.ErrorToaster;

class DeleteCommentCallback implements ApiCallback {

    final DeleteOptionClickListener option;

    DeleteCommentCallback(DeleteOptionClickListener option) {
        this.option = option;
    }

    @Override
    public void onResponse(ApiRequest request, ApiException e, JsonModel json) {
        if (e != null) {
            // The item view's context is cast to Activity to show the error, and the comments stay
            // unchanged.
            ErrorToaster.showRequestError((Activity) option.menu.view.context, e);
        } else {
            // On success the comment is removed from the achievement's local comments list, the
            // list is stored back, and the item view redraws its comments without reloading from
            // the server.
            List<JsonModel> comments = option.menu.achievement.getChildList("comments");
            comments.remove(option.menu.comment);
            option.menu.achievement.putList("comments", comments);
            option.menu.view.bindComments(option.menu.achievement);
        }
    }
}
