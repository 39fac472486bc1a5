/*
 * Handles a tap on a comment shown inside an achievement item.
 */
package net.ralvito.client.ui.achievement;

import android.view.View;

import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.User;
import net.talrolor.client.ui.SingleChoiceDialog;
import net.ralvito.client.ticket.Ticket;

class ItemMenuClickListener implements View.OnClickListener {

    final AchievementItemView view;
    final JsonModel comment;
    final Ticket achievement;

    ItemMenuClickListener(AchievementItemView view, JsonModel comment, Ticket achievement) {
        this.view = view;
        this.comment = comment;
        this.achievement = achievement;
    }

    @Override
    public void onClick(View v) {
        // Comments created by the current user open a one-option dialog whose choice deletes the
        // comment. Any other comment starts a reply through the view's clickListener, but only if
        // one is set.
        if (comment.getInt("creator_id") == User.getCurrent().getId()) {
            String[] items = {"删除"};
            new SingleChoiceDialog(view.getContext(), items).setOnItemClickListener(new DeleteOptionClickListener(this)).show();
        } else {
            if (view.clickListener != null) {
                view.clickListener.onReplyRequested(view.achievement, comment);
            }
        }
    }
}
