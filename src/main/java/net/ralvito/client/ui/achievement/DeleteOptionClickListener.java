/*
 * Handles the delete choice in a comment's menu dialog by sending a DELETE request to that
 * comment's path under its achievement.
 */
package net.ralvito.client.ui.achievement;

import android.view.View;
import android.widget.AdapterView;

import net.ralvito.client.network.ApiRequest;

class DeleteOptionClickListener implements AdapterView.OnItemClickListener {

    final ItemMenuClickListener menu;

    DeleteOptionClickListener(ItemMenuClickListener menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen position is not read, since the dialog offers only this one option.
        new ApiRequest(menu.achievement.commentPath(menu.comment.getId())).
                delete(new DeleteCommentCallback(this));
    }
}
