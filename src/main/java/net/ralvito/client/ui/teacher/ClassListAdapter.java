/*
 * Adapts ClassFragment's two lists into one list view with two row types, tickets first and
 * students after them. Ticket rows are AchievementItemView items bound with a fixed section label.
 * Student rows use an ItemViewHolder to show the child's avatar, name and last achievement. Every
 * method reads the fragment's fields on each call, so a callback that replaces the lists only
 * needs notifyDataSetChanged.
 */
package net.ralvito.client.ui.teacher;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import net.ralvito.client.R;
import net.ralvito.client.model.Achievement;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.ui.achievement.AchievementItemView;
import net.ralvito.client.util.DateFormatter;
import net.ralvito.client.util.ImageUtils;
import net.ralvito.client.util.TextViewUtils;

class ClassListAdapter extends BaseAdapter {
    final ClassFragment fragment;
    
    ClassListAdapter(ClassFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public int getCount() {
		// With two tickets and three students the count is 5: positions 0 to 1 are tickets and 2
		// to 4 are students.
		return fragment.tickets.size() + fragment.students.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return getEntry(position).getId();
	}
	
	// Tickets come first, followed by the students
	public JsonModel getEntry(int position) {
		// With two tickets, position 3 maps to students.get(1).
		return position < fragment.tickets.size() ? fragment.tickets.get(position) : fragment.students.get(position - fragment.tickets.size());
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 marks ticket rows and type 1 student rows. Because getViewTypeCount returns 2,
		// the list only hands back a convertView inflated for the same type, which keeps the casts
		// below valid.
		return position < fragment.tickets.size() ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			return getTicketView(position, convertView, parent);
		} else {
			return getStudentView(position, convertView, parent);
		}
	}
    
	private View getTicketView(int position, View convertView, ViewGroup parent) {
		AchievementItemView achievementView = (AchievementItemView) convertView;
        if (achievementView == null) {
            achievementView = (AchievementItemView) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_achievement_t, parent, false);
        }
        if (getItemViewType(position) == 0) {
            achievementView.bindAchievement(fragment.tickets.get(position), "班级动态");
        }
        return achievementView;
	}
	
	private View getStudentView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A new row is inflated once and keeps its holder as the tag, so recycled rows skip the
        // view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_achievement_s, parent, false);
            holder = new ItemViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        Child child = (Child) getEntry(position);

        ImageUtils.loadImageWithPlaceholder(holder.avatarView, child.getAvatar(), R.drawable.ic_def_avatar_xl);
        holder.titleView.setText(child.getName());
        // The child's last_achievement entry supplies the issuer, time, icon and content shown
        // below.
        Achievement achievement = child.getChild(Achievement.class, "last_achievement");
        holder.issuerView.setText(achievement.getString("issuer_name") + ":");
        holder.timeView.setText(DateFormatter.formatRelative(fragment.getActivity(), achievement.getCreatedAt(), true));
        
        ImageUtils.loadImageWithPlaceholder(holder.iconView, achievement.getIcon(), R.drawable.ic_att_normal);
        
        SpannableStringBuilder content = new SpannableStringBuilder();
        // The title is colored and the comment follows it, joined by a full-width comma only when
        // both are non-empty; when neither is set the content stays empty.
        if (!TextUtils.isEmpty(achievement.getTitle())) {
            content.append(TextViewUtils.colorText(fragment.getActivity(), achievement.getTitle(), 0xFFFF9001));
        }
        if (!TextUtils.isEmpty(achievement.getComment())) {
            if (!TextUtils.isEmpty(achievement.getTitle())) {
                content.append("，");
            }
            content.append(achievement.getComment());
        }
        holder.contentView.setText(content);
        return convertView;
	}
}
