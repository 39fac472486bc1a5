/*
 * Renders a class achievement row by overriding the two text hooks of AchievementItemView. The
 * header starts with the publisher name in the default text color, and a fixed phrase plus the
 * subject follow only when the subject is non-empty. The title is the achievement content
 * unchanged.
 */
package net.ralvito.client.ui.teacher;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;

import net.ralvito.client.ui.achievement.AchievementItemView;
import net.ralvito.client.util.TextViewUtils;

public class ClassAchievementItem extends AchievementItemView {

    public ClassAchievementItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence headerText() {
        Context context = getContext();
        SpannableStringBuilder result = new SpannableStringBuilder();
        result.append(TextViewUtils.colorTextDefault(context, achievement.getPublisherName()));

        if (!TextUtils.isEmpty(achievement.getSubject())) {
            result.append("赞了");
            result.append(achievement.getSubject());
        }

        return result;
    }

    @Override
    protected CharSequence titleText() {
        return achievement.getContent();
    }
}
