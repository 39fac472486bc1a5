/*
 * Renders one class row: the class name plus a preview and relative time of the class's first
 * ticket. The child views are looked up in onFinishInflate, so bind only works on an inflated
 * view.
 */
package net.albelor.client.ui.school;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.ticket.Ticket;
import net.ralvito.client.util.DateFormatter;

public class ClassItemView extends RelativeLayout {
	private TextView nameView;
	private TextView lastMessageView;
	private TextView timeView;
	private TextView badgeView;

	public ClassItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bind(TeacherClass item) {
		nameView.setText(item.getName());

		List<Ticket> tickets = item.getTickets();
		// Only the first ticket is previewed. A null or empty list shows the no-message text and
		// clears the time.
		if (tickets != null && !tickets.isEmpty()) {
			Ticket message = tickets.get(0);
			String subject = message.getSubject();
			// Achievement tickets show the publisher's name with a fixed phrase instead of
			// content. Otherwise a non-empty subject is bracketed before the raw content, e.g.
			// subject "Homework" and content "page 5" give "[Homework] page 5".
			if (message.isAchievement() || message.isAchievementPrototype()) {
				lastMessageView.setText(message.getPublisher().getName()
						+ "添加了一个赞");
			} else if (TextUtils.isEmpty(subject)) {
				lastMessageView.setText(message.getRawContent());
			} else {
				lastMessageView.setText(String.format("[%s] %s",
						message.getSubject(), message.getRawContent()));
			}
			timeView.setText(DateFormatter.formatRelative(getContext(),
					message.getCreatedAt(), true));
		} else {
			lastMessageView.setText(getResources().getString(R.string.no_msg));
			timeView.setText("");
		}
		// The badge is hidden on every bind, so a recycled row never keeps an earlier badge.
		badgeView.setVisibility(View.GONE);
	}

	@Override
	protected void onFinishInflate() {
		nameView = (TextView) findViewById(R.id.class_name);
		lastMessageView = (TextView) findViewById(R.id.last_message);
		timeView = (TextView) findViewById(R.id.time);
		badgeView = (TextView) findViewById(R.id.badge);
	}
}
