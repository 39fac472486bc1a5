/*
 * Hands a fetched icon list to AddTemplateActivity by writing its package-visible fields directly.
 */
package net.albelor.client.ui.school;

import java.util.List;

import net.ralvito.client.model.AchievementIcon;
import net.ralvito.client.model.ListResultCallback;
import net.ralvito.client.network.ApiException;

/**
 * Fills the icon list of AddTemplateActivity; on error the current list is kept.
 */
class TemplateIconListCallback implements ListResultCallback<AchievementIcon> {
    final AddTemplateActivity activity;

    TemplateIconListCallback(AddTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ApiException e, List<AchievementIcon> icons) {
        // On success the list is replaced, the adapter is notified and the grid is asked for a new
        // layout.
        if (e == null) {
            activity.icons = icons;
            activity.adapter.notifyDataSetChanged();
            activity.gridView.requestLayout();
        }
    }
}
