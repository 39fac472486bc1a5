package net.ralvito.client.ui.achievement;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

/**
 * Confirmation dialog for deleting an achievement; the parent constructor receives the accept and
 * cancel texts.
 */
class AchievementConfirmDialog extends com.gc.materialdesign.b.a_2 {

    final AchievementFragment fragment;

    AchievementConfirmDialog(AchievementFragment fragment, Context context, String acceptText, String cancelText) {
        super(context, acceptText, cancelText);
        this.fragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The control's text is replaced with a fixed string resource and coloured red once the
        // dialog is created.
        a().setText(fragment.getString(2131427369));
        a().getTextView().setTextColor(Color.RED);
    }
}
