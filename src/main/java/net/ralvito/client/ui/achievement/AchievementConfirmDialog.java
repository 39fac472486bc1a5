/*
 * Customises the material-design Dialog that AchievementFragment.showDeleteDialog opens before
 * deleting an achievement.
 */
package net.ralvito.client.ui.achievement;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.gc.materialdesign.widgets.Dialog;

import net.ralvito.client.R;

/**
 * Confirmation dialog for deleting an achievement; the parent constructor receives the title and
 * message.
 */
class AchievementConfirmDialog extends Dialog {

    final AchievementFragment fragment;

    AchievementConfirmDialog(AchievementFragment fragment, Context context, String title, String message) {
        super(context, title, message);
        this.fragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The accept button gets the delete label and red text; the cancel button is added
        // separately by the caller through addCancelButton.
        getButtonAccept().setText(fragment.getString(R.string.btn_delete));
        getButtonAccept().getTextView().setTextColor(Color.RED);
    }
}
