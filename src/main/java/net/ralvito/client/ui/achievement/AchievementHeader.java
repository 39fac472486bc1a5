/*
 * Fills a horizontal header with one child's avatar, name and two achievement counts. The child
 * views are looked up in onFinishInflate, so setChild and setCounts only work after inflation has
 * finished. setChild loads the avatar with a placeholder, sets the name and passes the counts on
 * to setCounts, which can also be called alone to refresh just the numbers.
 */
package net.ralvito.client.ui.achievement;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.ralvito.client.R;
import net.ralvito.client.model.Child;
import net.ralvito.client.util.ImageUtils;

/**
 * Head of a child's achievement list: the child's avatar and name (the link to the profile) and
 * the total and today's achievement counts.
 */
public class AchievementHeader extends LinearLayout {
    private ImageView avatarView;
    private TextView nameView;
    private TextView totalView;
    private TextView todayView;

    public AchievementHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The four lookups expect the inflated layout to hold these ids with these view types; if
        // an id is missing, the field stays null and a later setter throws.
        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        totalView = (TextView) findViewById(R.id.achievement_total);
        todayView = (TextView) findViewById(R.id.achievement_today);
    }

    public void setChild(Child child) {
        ImageUtils.loadImageWithPlaceholder(avatarView, child.getAvatar(), R.drawable.avatar_placeholder);
        nameView.setText(child.getName());
        setCounts(child.getTotalCount(), child.getTodayCount());
    }

    public void setCounts(int total, int today) {
        // Counts are shown as plain decimal text, so 12 and 3 appear as "12" and "3".
        totalView.setText(String.valueOf(total));
        todayView.setText(String.valueOf(today));
    }
}
