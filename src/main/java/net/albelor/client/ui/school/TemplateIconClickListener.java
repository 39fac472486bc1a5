package net.albelor.client.ui.school;

import android.view.View;

import net.ralvito.client.model.AchievementIcon;
import net.ralvito.client.util.ImageUtils;

/**
 * Makes the clicked cell's icon, held in its tag, the template's icon and shows it.
 */
class TemplateIconClickListener implements View.OnClickListener {

    final TemplateIconAdapter adapter;

    TemplateIconClickListener(TemplateIconAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // TemplateIconAdapter.getView sets the tag to the cell's AchievementIcon.
        AchievementIcon icon = (AchievementIcon) v.getTag();
        // Setting iconUrl lets the submit listener pass its null check.
        adapter.activity.iconUrl = icon.getIconUrl();
        ImageUtils.loadImage(adapter.activity.iconView, adapter.activity.iconUrl);
    }
}
