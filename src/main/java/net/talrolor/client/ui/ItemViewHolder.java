/*
 * Holds the views of one ticket card and fills them from an ItemState in bind. It fills the title
 * or achievement summary, the author line, the delete link, the link card, the attachment icon,
 * the photos, and a footer with likes and comments. Views are looked up once in the constructor,
 * and ItemAdapter keeps the holder in the card's tag, so one holder is rebound to different
 * tickets. For that reason, several steps reset a visibility or an image before setting it. The
 * listeners created here keep this holder so they can reach the fragment through adapter.fragment.
 */
package net.talrolor.client.ui;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.Achievement;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.Photo;
import net.ralvito.client.ticket.Ticket;
import net.ralvito.client.util.ImageUtils;
import net.ralvito.client.util.TextViewUtils;

class ItemViewHolder 
{
	/**
	 * Package-visible so that the click listeners can reach the fragment through adapter.fragment.
	 */
	final ItemAdapter adapter;
	private View rootView;
	private ImageView avatarImage;
	private ImageView attachmentImage;
	private ImageView singleImage;
	private RecyclerView imageList;
	private LinkCardHolder linkHolder;
	private TextView titleView;
	private TextView contentView;
	private ImageView likeIcon;
	private TextView nameView;
	private TextView deleteButton;
	private TextView likesView;
	private LinearLayout commentList;
	private View commentsContainer;
	private ImageView replyButton;
	private View likesDivider;

	public ItemViewHolder(ItemAdapter adapter, View rootView)
	{
		this.adapter = adapter;
		this.rootView = rootView;

		titleView = (TextView)rootView.findViewById(R.id.item_title);
		nameView = (TextView)rootView.findViewById(R.id.item_name);
		likeIcon = (ImageView)rootView.findViewById(R.id.item_like);
		deleteButton = (TextView)rootView.findViewById(R.id.delete_button);
		singleImage = (ImageView)rootView.findViewById(R.id.single_image);
		imageList = (RecyclerView)rootView.findViewById(R.id.image_list);
		contentView = (TextView)rootView.findViewById(R.id.item_content);
		likesView = (TextView)rootView.findViewById(R.id.item_likes);
		commentList = (LinearLayout)rootView.findViewById(R.id.comment_list);
		likesDivider = rootView.findViewById(R.id.likes_divider);
		replyButton = (ImageView)rootView.findViewById(R.id.item_reply);
		commentsContainer = rootView.findViewById(R.id.comments_container);
		attachmentImage = (ImageView)rootView.findViewById(R.id.attachment_icon);

		linkHolder = new LinkCardHolder(adapter, rootView.findViewById(R.id.item_link));
		avatarImage = (ImageView)rootView.findViewById(R.id.item_avatar);
	}

	/**
	 * Gives "issuer@replyTo: content" when reply_to_name is non-empty, and "issuer: content"
	 * otherwise. The names and colon are colored, while "@" and the content stay plain. For
	 * example, A replying to B with "hi" gives A@B: hi.
	 */
	private CharSequence formatComment(JsonModel comment)
	{
		String issuerName = comment.getString("issuer_name");
		String replyToName = comment.getString("reply_to_name");
		SpannableStringBuilder text = new SpannableStringBuilder();
		text.append(TextViewUtils.colorTextDefault(adapter.fragment.activity, issuerName));
		if (!TextUtils.isEmpty(replyToName))
		{
			text.append("@");
			text.append(TextViewUtils.colorTextDefault(adapter.fragment.activity, replyToName + ": "));
		}
		else
			text.append(TextViewUtils.colorTextDefault(adapter.fragment.activity, ": "));

		text.append(comment.getString("content"));
		return text;
	}

	/**
	 * Shows at most four names joined by "、". With four or more likers, a suffix carrying the full
	 * count follows. Six likers give the first four names plus the count 6; three likers give
	 * three names and no suffix. A null or empty list hides the view.
	 */
	private void showLikeNames(List<JsonModel> likedUsers)
	{
		if (likedUsers == null || likedUsers.size() <= 0)
		{
			likesView.setVisibility(View.GONE);
			return;
		}

		likesView.setVisibility(View.VISIBLE);
		final int maxDisplays = 4;
		int displays = likedUsers.size();
		StringBuilder names = new StringBuilder(likedUsers.get(0).getString("name"));
		for (int i = 1; i < maxDisplays && i < displays; ++i)
			names.append("、" + likedUsers.get(i).getString("name"));

		if (displays >= maxDisplays)
			names.append("等" + displays + "位赞过");
		likesView.setText(names.toString());
	}

	/**
	 * The rows are rebuilt from scratch on each bind because the LinearLayout is reused. Null
	 * entries are skipped, and each row gets its own CommentClickListener bound to that comment.
	 */
	private void showComments(List<JsonModel> comments, Ticket ticket)
	{
		commentList.removeAllViews();
		if (comments.size() > 0)
		{
			if (ticket.getChildList("liked_users").size() > 0)
				likesDivider.setVisibility(View.VISIBLE);

			LayoutInflater inflater = LayoutInflater.from(adapter.fragment.activity);
			for (JsonModel comment : comments)
			{
				if (comment == null)
					continue;

				TextView view = (TextView) inflater.inflate(R.layout.item_comment, null);
				view.setText(formatComment(comment));
				view.setOnClickListener(new CommentClickListener(this, comment, ticket));
				commentList.addView(view);
			}
		}
	}

	private void showAttachmentImage(Achievement achievement)
	{
		String iconUrl = achievement.getIcon();
		if (TextUtils.isEmpty(iconUrl))
			attachmentImage.setVisibility(View.GONE);
		else
		{
			attachmentImage.setVisibility(View.VISIBLE);
			// The image is cleared first so that a reused card does not show the previous ticket's
			// icon while the new one loads.
			attachmentImage.setImageResource(0);
			ImageUtils.loadImage(attachmentImage, iconUrl);
		}
	}

	/**
	 * The container and divider are hidden before anything is decided, so a reused card never
	 * keeps the last ticket's footer. The like icon opens all comments, and the reply button
	 * starts a new comment.
	 */
	void showFooter(Ticket ticket, ItemState state)
	{
		List<JsonModel> comments = ticket.getChildList("comments");
		List<JsonModel> likedUsers = ticket.getChildList("liked_users");

		commentsContainer.setVisibility(View.GONE);
		likesDivider.setVisibility(View.GONE);
		likeIcon.setOnClickListener(new ShowAllClickListener(this, ticket));

		replyButton.setOnClickListener(new ReplyClickListener(this, ticket));
		likeIcon.setImageResource(
			ticket.isLiked() ? R.drawable.btn_liked_normal : R.drawable.btn_unliked_normal);

		// With neither comments nor likes, the method returns here, leaving the container hidden.
		if (comments.size() == 0 && likedUsers.size() == 0)
			return;

		// List sizes cannot be negative, so past the early return this always shows the container.
		if (comments.size() >= 0 || likedUsers.size() >= 0)
			commentsContainer.setVisibility(View.VISIBLE);
		// The divider separates the likes line from the comment rows, so it is shown only when
		// both exist.
		if (comments.size() > 0 && likedUsers.size() > 0)
			likesDivider.setVisibility(View.VISIBLE);
		showLikeNames(likedUsers);
		showComments(comments, ticket);
	}

	/**
	 * The delete link appears only for expanded items, and it is re-underlined and given a new
	 * listener on each bind.
	 */
	private void showDeleteButton(ItemState state, Ticket ticket)
	{
		if (state.expanded)
		{
			deleteButton.setVisibility(View.VISIBLE);
			TextViewUtils.underlineText(deleteButton, adapter.fragment.getString(R.string.delete));
			deleteButton.setOnClickListener(new RemoveClickListener(this, ticket));
		}
		else
			deleteButton.setVisibility(View.GONE);
	}

	/**
	 * Requires a non-empty list; showImages calls this only when there is exactly one photo. The
	 * whole list goes into the tag for ImageClickListener.
	 */
	private void showSingleImage(List<Photo> list)
	{
		singleImage.setImageResource(0);
		singleImage.setTag(list);
		Photo photo = list.get(0);
		ImageUtils.loadImageWithPlaceholder(singleImage, photo.getUrl(), 0);
		singleImage.setOnClickListener(new ImageClickListener(this));
	}

	/**
	 * The line starts with the publisher's name, or a fixed fallback when there is no publisher.
	 * Achievement prototypes, achievements and shared articles then add an action phrase. The
	 * avatar falls back to default_avatar.
	 */
	private void showAuthor(Ticket ticket)
	{
		String name = 
			(ticket.getPublisher() == null ? "老师" : ticket.getPublisher().getName());
		// Show avatar
		avatarImage.setImageResource(0);
		if (ticket.getPublisher() != null)
			ImageUtils.loadImageWithPlaceholder(
					avatarImage, ticket.getPublisher().getString("avatar"), R.drawable.default_avatar);
		else
			avatarImage.setImageResource(R.drawable.default_avatar);
		// Show text
		SpannableStringBuilder text = new SpannableStringBuilder();
		text.append(TextViewUtils.colorTextDefault(adapter.fragment.activity, name));

		if (ticket.isAchievementPrototype())
		{
			text.append("给");
			Achievement proto = ticket.getAchievementPrototype();
			String who;
			if (proto.getInt("to_all") == 1)
				who = "全班";
			else
			{
				List<Child> children = proto.getList(Child.class, "receivers");
				// When to_all is not 1, receivers are joined with ", ". get(0) requires at least
				// one receiver.
				StringBuilder whoBuilder = new StringBuilder(children.get(0).getName());
				for (int i = 1; i < children.size(); ++i)
					whoBuilder.append(", " + children.get(i).getName());

				who = whoBuilder.toString();
			}
			text.append(TextViewUtils.colorTextDefault(adapter.fragment.activity, who));
			text.append("添加了一个赞");
		}
		else if (ticket.isAchievement())
		{
			text.append("给");
			// There are two fallbacks: "?" when the ticket has no achievement, and "??" when the
			// achievement has no student name.
			String who = (ticket.getAchievement() == null ? "?" : ticket.getAchievement().getStudentName());
			if (who != null)
				text.append(TextViewUtils.colorTextDefault(adapter.fragment.activity, who));
			else
				text.append(TextViewUtils.colorTextDefault(adapter.fragment.activity, "??"));
			text.append("添加了一个赞");
		}
		else if (ticket.getArticle() != null)
			text.append("分享了一个链接");

		contentView.setText(text);
	}

	/**
	 * One photo uses the single image view and two or more use the grid. A null list hides both.
	 * An empty list also hides both, but still calls showImageGrid with no items.
	 */
	private void showImages(ItemState state)
	{
		List<Photo> imageInfos = state.photos;
		if (imageInfos != null)
		{
			int count = imageInfos.size();
			singleImage.setVisibility(count == 1 ? View.VISIBLE : View.GONE);
			imageList.setVisibility(count > 1 ? View.VISIBLE : View.GONE);

			if (count == 1)
				showSingleImage(imageInfos);
			else
				showImageGrid(imageInfos);
		}
		else
		{
			singleImage.setVisibility(View.GONE);
			imageList.setVisibility(View.GONE);
		}
	}

	/**
	 * Used for achievement prototypes. The title is drawn in a fixed color, followed by a space
	 * and the comment when both are present. If both are empty, the result is empty.
	 */
	protected CharSequence buildSummary(Ticket ticket)
	{
		SpannableStringBuilder text = new SpannableStringBuilder();
		Achievement achievement = ticket.getAchievementPrototype();
		if (!TextUtils.isEmpty(achievement.getTitle()))
			text.append(TextViewUtils.colorText(adapter.fragment.getContext(), achievement.getTitle(), 0xffff9001));

		if (!TextUtils.isEmpty(achievement.getComment()))
		{
			if (!TextUtils.isEmpty(achievement.getTitle()))
				text.append(" ");

			text.append(achievement.getComment());
		}

		return text;
	}

	/**
	 * Three columns are used for 3 photos or more than 4; 2 or 4 photos get two columns, so four
	 * photos form a 2x2 grid. The layout manager must be a GridLayoutManager or the cast fails.
	 */
	private void showImageGrid(List<Photo> infoList)
	{
		int count = infoList.size();
		// switch between 2 grids according to image count
		if (count == 3 || count > 4)
			((GridLayoutManager)imageList.getLayoutManager()).setSpanCount(3);
		else
			((GridLayoutManager)imageList.getLayoutManager()).setSpanCount(2);
		imageList.setAdapter(new ImageGalleryAdapter(adapter.fragment.activity, infoList));
	}

	/**
	 * Prototypes use buildSummary as the title, while other tickets use state.subtitle; an empty
	 * title hides the view.
	 */
	public void bind(ItemState state)
	{
		Ticket ticket = state.ticket;
		CharSequence text;
		if (ticket.isAchievementPrototype())
			text = buildSummary(ticket);
		else
			text = state.subtitle;

		if (!TextUtils.isEmpty(text))
		{
			titleView.setText(text);
			titleView.setVisibility(View.VISIBLE);
		}
		else
			titleView.setVisibility(View.GONE);
		nameView.setText(state.caption);

		showAuthor(ticket);
		showDeleteButton(state, ticket);
		if (ticket.getArticle() != null)
			linkHolder.bind(state);
		else
			linkHolder.hide();

		if (!ticket.isAchievementPrototype())
			attachmentImage.setVisibility(View.GONE);
		else
			showAttachmentImage(ticket.getAchievementPrototype());
		showImages(state);
		showFooter(ticket, state);
		// The strike-through applies only to selected items when the fragment is neither in
		// teacher mode nor in summary view.
		if (!adapter.fragment.isTeacher() && state.selected 
			&& !adapter.fragment.isSummaryView())
			TextViewUtils.strikeThrough(titleView);
	}
}
