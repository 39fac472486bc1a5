package net.albelor.client.ui.school;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.ralvito.client.R;
import net.ralvito.client.model.AchievementIcon;
import net.ralvito.client.util.ImageUtils;

/**
 * Grid of the server's achievement icons. It reads activity.icons on every call, since the icon
 * fetch replaces that list; a tapped cell becomes the template's icon.
 */
class TemplateIconAdapter extends BaseAdapter {

    final AddTemplateActivity activity;

    TemplateIconAdapter(AddTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return ImageUtils.sizeOf(activity.icons);
    }

    @Override
    public AchievementIcon getItem(int position) {
        // Read directly; getView is asked only for positions below getCount.
        return activity.icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell gets a new image, tag and listener below.
            convertView = LayoutInflater.from(activity).inflate(R.layout.template_icon_item, parent, false);
        }
        AchievementIcon icon = getItem(position);
        ImageUtils.loadImage((ImageView) convertView.findViewById(R.id.icon), icon.getIconUrl());
        // The tag tells the click listener which icon this cell shows.
        convertView.setTag(icon);
        // The listener reads the icon from the tag at click time, so a recycled cell reports its
        // current icon.
        convertView.setOnClickListener(new TemplateIconClickListener(this));
        return convertView;
    }
}
