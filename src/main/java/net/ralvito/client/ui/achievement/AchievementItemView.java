/*
 * Renders one ticket as a list row. bind stores the ticket in the achievement field and fills the
 * title, time, header text, icon, photos and the likes-and-comments section, while bindClassGroup
 * and bindAchievement fill a summary row with up to three thumbnails instead. onFinishInflate must
 * run first because every fill step uses the views it looks up, and titleText, headerText,
 * getCommentCount, showComments, refresh and onClick read the field that bind sets. Likes go to
 * the server through updateLike with a VoteCallback, and comment taps go to the
 * CommentRequestListener. Several steps clear images or hide sections before refilling them, so a
 * reused row keeps nothing from its previous ticket.
 */
package net.ralvito.client.ui.achievement;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.Achievement;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.Photo;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.ticket.Ticket;
import net.talrolor.client.ui.ImageGalleryAdapter;
import net.talrolor.client.ui.SpanAwareLayoutManager;
import net.talrolor.client.ui.ThumbnailUrlWrapper;
import net.ralvito.client.util.DateFormatter;
import net.ralvito.client.util.ImageUtils;
import net.ralvito.client.util.TextViewUtils;

public class AchievementItemView extends RelativeLayout implements View.OnClickListener {


    /**
     * Set from getContext() in onFinishInflate. The span helpers in feedbackText and commentText
     * read it, so they need inflation to have finished.
     */
    Context context;
    /**
     * Holds the ticket last passed to bind and stays null until then, so refresh, onClick and the
     * comment helpers need bind to have run.
     */
    protected Ticket achievement;

    // 基本信息
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    private ImageView authorAvatar;
    private ImageView photoView;
    protected ImageView iconView;
    private View statusView;
    /**
     * Set only through setStudent. canFeedback and createFeedbackView treat null as "no feedback
     * row", while feedbackText needs a non-null value.
     */
    protected Child student;

    // 点赞、留言部分
    private ImageView likeButton;
    private ImageView commentButton;
    private TextView likedUsersView;
    private View commentsLabel;
    private View likedMark;
    protected LinearLayout commentContainer;
    private boolean teacherView;

    /**
     * This may be null when the layout has no image_list view, which is why onFinishInflate checks
     * it before installing a layout manager.
     */
    protected RecyclerView photoList;

    /**
     * 按钮点击事件监听器
     */
    CommentRequestListener clickListener;

    public AchievementItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The stored feedback value goes to feedbackTextFor; a value with no match yields just
     * "name: ". Needs student set.
     */
    private CharSequence feedbackText(int feedback) {
        String name = student.getName();
        SpannableStringBuilder s = new SpannableStringBuilder();
        s.append(TextViewUtils.colorTextDefault(context, name));
        s.append(TextViewUtils.colorTextDefault(context, ": "));
        s.append(FeedbackActivity.feedbackTextFor(feedback));
        return s;
    }

    /**
     * Builds "issuer@reply: content" when reply_to_name is present and "issuer: content"
     * otherwise. For example, issuer A replying to B with "hi" gives "A@B: hi". The names and
     * separators get the default highlight, while the "@" and the content are appended plain.
     */
    private CharSequence commentText(JsonModel comment) {
        String issuerName = comment.getString("issuer_name");
        String replyToName = comment.getString("reply_to_name");
        SpannableStringBuilder s = new SpannableStringBuilder();
        s.append(TextViewUtils.colorTextDefault(context, issuerName));
        if (!TextUtils.isEmpty(replyToName)) {
            s.append("@");
            s.append(TextViewUtils.colorTextDefault(context, replyToName + ": "));
        } else {
            s.append(TextViewUtils.colorTextDefault(context, ": "));
        }
        s.append(comment.getString("content"));
        return s;
    }

    /**
     * Sends POST to the ticket's like path to like it and DELETE to unlike it. VoteCallback
     * receives this view, the requested state and the ticket, so any follow-up work after the
     * response happens there.
     */
    private void updateLike(Ticket ticket, boolean like) {

        ApiRequest request = new ApiRequest(ticket.getLikePath());

        VoteCallback callback = new VoteCallback(this, like, ticket);

        if (like) {
            request.post(callback);
        } else {
            request.delete(callback);
        }
    }

    /**
     * Lists at most the first four names joined by "、" and adds a "等N位赞过" suffix once there are
     * four or more. For example, 5 users give "A、B、C、D等5位赞过", while 3 users give "A、B、C" with no
     * suffix. A null or empty list hides the line.
     */
    private void showLikedUsers(List<JsonModel> likedUsers) {

        if (likedUsers == null || likedUsers.size() <= 0) {
            likedUsersView.setVisibility(GONE);

        } else {

            likedUsersView.setVisibility(View.VISIBLE);
            int count = likedUsers.size();
            StringBuilder likedText = new StringBuilder(likedUsers.get(0).getString("name"));

            for (int i = 1; i < 4 && i < count; i++) {
                likedText.append("、" + likedUsers.get(i).getString("name"));
            }
            if (count >= 4) {
                likedText.append("等" + count + "位赞过");
            }
            likedUsersView.setText(likedText.toString());
        }
    }


    /**
     * A null list hides both photo views. Exactly one photo uses the single large view. Any other
     * size, zero included, shows or hides the grid by count and still rebuilds its adapter, so a
     * ticket with no photos gets an empty adapter behind a hidden list.
     */
    private void showPhotos(List<Photo> photos) {

        if (photos != null) {

            int count = photos.size();
            photoView.setVisibility(count == 1 ? VISIBLE : GONE);
            photoList.setVisibility(count <= 1 ? GONE : VISIBLE);

            if (count == 1) {
                showSinglePhoto(photos);
            } else {
                setupPhotoList(photos);
            }
        } else {
            photoView.setVisibility(GONE);
            photoList.setVisibility(GONE);
        }
    }

    private void showSinglePhoto(List<Photo> photos) {

        // Clearing the image first stops a reused row from showing the previous ticket's photo
        // while the new one loads.
        photoView.setImageResource(0);
        // The whole photo list, not just the photo shown, is kept as the view's tag.
        photoView.setTag(photos);

        Photo p = photos.get(0);

        ThumbnailUrlWrapper thumbnail = new ThumbnailUrlWrapper(p, 400);

        ImageUtils.loadPhoto(photoView, p);
        photoView.setOnClickListener(new ImageClickListener(this));
    }


    /**
     * 最多显示3张照片
     */
    private void showPhotoGrid(List<Photo> photos) {
        // Callers pass at most three photos, because bindAchievement trims the list. Only three
        // fixed slots exist, so any extra entries would never be shown.
        int size = photos.size();

        if (size == 0) {
            findViewById(R.id.image_container).setVisibility(View.GONE);
        } else {
            findViewById(R.id.image_container).setVisibility(View.VISIBLE);
        }

        // All three slots are cleared before loading. A row reused from a ticket with more photos
        // therefore shows empty slots instead of stale thumbnails.
        ImageView p1 = (ImageView) findViewById(R.id.image1);
        p1.setImageResource(0);
        ImageView p2 = (ImageView) findViewById(R.id.image2);
        p2.setImageResource(0);
        ImageView p3 = (ImageView) findViewById(R.id.image3);
        p3.setImageResource(0);

        if (size > 0) {
            Photo photo1 = photos.get(0);
            ImageUtils.loadPhoto(p1, new ThumbnailUrlWrapper(photo1, 200));
        }

        if (size > 1) {
            Photo photo2 = photos.get(1);
            ImageUtils.loadPhoto(p2, new ThumbnailUrlWrapper(photo2, 200));
        }

        if (size > 2) {
            Photo photo3 = photos.get(2);
            ImageUtils.loadPhoto(p3, new ThumbnailUrlWrapper(photo3, 200));
        }
    }

    /**
     * Requests the opposite of the ticket's current liked flag. The icon is not changed here;
     * bindComments sets it from the ticket's state on the next bind.
     */
    void toggleLike(Ticket ticket) {
        boolean liked = ticket.isLiked();
        updateLike(ticket, !liked);
    }

    protected int likeIcon(boolean liked) {
        return liked ? R.drawable.button_zan_pressed : R.drawable.button_zan_normal;
    }

    /**
     * Inflates without a parent, so the caller decides where the row goes; showComments adds it to
     * commentContainer.
     */
    protected View createCommentView(LayoutInflater inflater, JsonModel comment) {
        TextView commentView = (TextView) inflater.inflate(R.layout.item_comment, null);
        commentView.setText(commentText(comment));
        return commentView;
    }

    /**
     * 根据图片数量修改图片列表的layoutManager，使其列数为2或者3
     */
    protected void setupPhotoList(List<Photo> photos) {
        // Uses two columns for 0, 1, 2 or 4 photos and three columns for 3 photos or 5 and more.
        // So 4 photos form a 2x2 grid, and 5 photos form a row of three over a row of two. The
        // cast relies on the manager installed in onFinishInflate being a GridLayoutManager.
        int count = photos.size();
        if (count != 3 && count <= 4) {
            GridLayoutManager layoutManager = (GridLayoutManager) photoList.getLayoutManager();
            layoutManager.setSpanCount(2);
        } else {
            GridLayoutManager layoutManager = (GridLayoutManager) photoList.getLayoutManager();
            layoutManager.setSpanCount(3);
        }
        ImageGalleryAdapter adapter = new ImageGalleryAdapter(getContext(), photos);
        photoList.setAdapter(adapter);
    }


    protected void showComments(List<JsonModel> commentList, final Ticket ticket) {

        // The container is emptied first, so rebinding the same row does not stack comments from
        // earlier binds.
        commentContainer.removeAllViews();

        if (commentList.size() > 0) {
            // The mark between likes and comments appears only when both exist; bindComments hid
            // it before calling here.
            if (ticket.getChildList("liked_users").size() > 0) {
                likedMark.setVisibility(VISIBLE);
            }

            LayoutInflater inflater = LayoutInflater.from(getContext());

            for (JsonModel comment : commentList) {

                View commentView = createCommentView(inflater, comment);
                // Each comment row gets its own listener holding that comment and the ticket.
                commentView.setOnClickListener(new ItemMenuClickListener(this, comment, ticket));
                commentContainer.addView(commentView);
            }
        }

        // This checks the achievement field, not the ticket argument, and bind sets both to the
        // same object. The feedback row is inserted at index 0 so it sits above all comments, and
        // only when createFeedbackView returns a view.
        if (achievement.isAchievement()) {
            View feedbackView = createFeedbackView();
            if (feedbackView != null) {
                commentContainer.addView(feedbackView, 0);
            }
        }
    }

    public void setStudent(Child student) {
        this.student = student;
    }

    public void bindClassGroup(TeacherClass teacherClass) {

        // Only the first ticket is shown as the group's preview. An empty or missing list gets a
        // placeholder ticket whose description is the invitation text.
        List<Ticket> tickets = teacherClass.getList(Ticket.class, "tickets");

        if (ImageUtils.sizeOf(tickets) > 0) {
            bindAchievement(tickets.get(0), teacherClass.getName());
        } else {

            Ticket ticket = new Ticket("", "在这里看孩子们的有趣点滴", null);
            bindAchievement(ticket, teacherClass.getName());
        }
    }

    /**
     * Fills the summary layout as "publisher: description", with the given subject in contentView
     * and a fixed icon. Unlike bind, it does not store the ticket in the achievement field.
     */
    public void bindAchievement(Ticket achievement, String subject) {

        // 显示发布者名称
        SpannableStringBuilder title = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(achievement.getPublisherName())) {
            title.append(achievement.getPublisherName() + ":");
        }

        if (!TextUtils.isEmpty(achievement.getDescription())) {
            if (!TextUtils.isEmpty(achievement.getSubject())) {
                title.append(" ");
            }
            title.append(achievement.getDescription());
        }

        titleView.setText(title);

        // 设置时间
        timeView.setText(DateFormatter.formatRelative(getContext(), achievement.getCreatedAt(), false));
        authorAvatar.setVisibility(View.GONE);
        // 设置标题（班级名称）
        contentView.setText(subject);
        // 设置图标
        iconView.setImageResource(R.drawable.icon_achievement);

        // 加载照片
        List<Photo> photos = achievement.getPhotoList();

        // Copies at most three photos, matching the three thumbnail slots in showPhotoGrid.
        List<Photo> images = new ArrayList<Photo>();

        for (int i = 0; i < 3 && i < ImageUtils.sizeOf(photos); i++) {
            images.add(photos.get(i));
        }

        showPhotoGrid(images);
    }

    /**
     * Feedback value 0 means no feedback was given. Must stay in step with createFeedbackView and
     * showComments (achievements only), because getCommentCount counts the row this predicts.
     */
    protected boolean canFeedback() {
        return achievement.isAchievement() && achievement.getInt("feedback") != 0 && student != null;
    }


    /**
     * Any ticket that is not an achievement counts as hidden. Hidden tickets get the fixed icon in
     * bindIcon and the publisher prefix in titleText.
     */
    protected boolean isHidden(Ticket achievement) {
        return !achievement.isAchievement();
    }

    /**
     * 创建显示孩子反馈的评论视图
     */
    protected View createFeedbackView() {

        int feedback = achievement.getInt("feedback");

        if (feedback == 0 || student == null) {
            return null;
        }

        TextView feedbackView = (TextView) View.inflate(getContext(), R.layout.item_comment, null);
        feedbackView.setText(feedbackText(feedback));
        return feedbackView;
    }


    /**
     * Hidden tickets get the fixed achievement icon. Other tickets clear the old image and load
     * the publisher avatar, with bg_person as the placeholder.
     */
    protected void bindIcon(Ticket achievement) {
        if (isHidden(achievement)) {
            iconView.setImageResource(R.drawable.icon_achievement);
        } else {
            iconView.setImageResource(0);
            ImageUtils.loadImageWithPlaceholder(iconView, achievement.getPublisherAvatar(), R.drawable.bg_person);
        }
    }

    /**
     * Non-achievement tickets get the fixed class-updates label, and visible achievements get
     * their publisher name. The last branch looks up the cached class for the ticket's student_id
     * and class id and uses its name, falling back to the publisher name.
     */
    protected CharSequence headerText() {

        boolean hiddenPublisher = isHidden(achievement);
        if (!achievement.isAchievement()) {
            return "班级动态";
        } else if (!hiddenPublisher) {
            return achievement.getPublisherName();
        } else {
            // 优先使用缓存中的班级名称
            int classId = achievement.getClassId();
            int studentId = achievement.getInt("student_id");
            TeacherClass tc = ClassRepository.getInstance().findCachedClass(studentId, classId);
            if (tc != null) {
                return tc.getName();
            }
        }
        return achievement.getPublisherName();
    }

    public void bind(Ticket achievement) {

        // Stored first, because titleText, headerText, getCommentCount and showComments read the
        // field rather than the argument.
        this.achievement = achievement;

        // An empty title hides the title view entirely instead of leaving a blank line.
        String title = titleText().toString();
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText());
        }

        timeView.setText(DateFormatter.formatRelative(getContext(), achievement.getCreatedAt(), false));

        // The achievement icon is shown only for achievements. One with no icon falls back to the
        // local speak drawable.
        if (this.isHidden(this.achievement) || !achievement.isAchievement()) {

            authorAvatar.setVisibility(View.GONE);
        } else {
            Achievement info = achievement.getAchievement();
            authorAvatar.setVisibility(View.VISIBLE);
            if (info.getIcon() == null) {
                authorAvatar.setTag(R.id.image_view_url, null);
                authorAvatar.setImageResource(R.drawable.icon_speak);
            } else {
                ImageUtils.loadImage(authorAvatar, info.getIcon());
            }
        }
        //设置标题（班级名称）
        contentView.setText(headerText());

        // The progress view may be missing from the layout. When present, it is shown only for
        // read-only tickets.
        if (statusView != null) {
            statusView.setVisibility(achievement.isReadOnly() ? VISIBLE : GONE);
        }
        // 设置图标
        bindIcon(achievement);
        // 加载照片
        showPhotos(achievement.getPhotoList());
        //显示评论
        bindComments(achievement);
    }

    /**
     * Built from three optional parts: "publisher:" for hidden tickets only, the subject in a
     * fixed colour for achievements only, then the description. One space separates subject and
     * description, so an achievement with subject "Math" and description "great work" yields "Math
     * great work".
     */
    protected CharSequence titleText() {
        SpannableStringBuilder title = new SpannableStringBuilder();
        if (isHidden(achievement) && !TextUtils.isEmpty(achievement.getPublisherName())) {
            title.append(achievement.getPublisherName() + ":");
        }

        boolean showSubject = !TextUtils.isEmpty(achievement.getSubject()) && achievement.isAchievement();

        if (showSubject) {
            title.append(TextViewUtils.colorText(getContext(), achievement.getSubject(), 0xffff9001));
        }

        if (!TextUtils.isEmpty(achievement.getDescription())) {
            if (showSubject) {
                title.append(" ");
            }
            title.append(achievement.getDescription());
        }
        return title;
    }

    void bindComments(Ticket achievement) {

        List<JsonModel> commentList = achievement.getChildList("comments");
        List<JsonModel> likedUsers = achievement.getChildList("liked_users");
        // Both are hidden before the checks below, so a reused row does not keep them from its
        // previous ticket.
        commentsLabel.setVisibility(View.GONE);
        likedMark.setVisibility(View.GONE);

        // Listeners are attached again on each bind, so the like button acts on the ticket just
        // bound.
        likeButton.setOnClickListener(new ItemLikeClickListener(this, achievement));
        commentButton.setOnClickListener(this);

        likeButton.setImageResource(likeIcon(achievement.isLiked()));

        // The count includes the feedback row. An achievement with 2 comments and feedback counts
        // 3, and one with only feedback counts 1, which still opens the section.
        int commentCount = getCommentCount();
        if (commentCount != 0 || likedUsers.size() != 0) {
            if (commentCount >= 0 || likedUsers.size() >= 0) {
                commentsLabel.setVisibility(View.VISIBLE);
            }
            if (commentCount > 0 && likedUsers.size() > 0) {
                likedMark.setVisibility(View.VISIBLE);
            }
            showLikedUsers(likedUsers);
            showComments(commentList, achievement);
        }
    }


    public boolean isTeacherView() {
        return teacherView;
    }


    /**
     * Rebinds the stored ticket to pick up changes such as a new liked flag. bind must have been
     * called once before this.
     */
    public void refresh() {
        bind(achievement);
    }

    /**
     * Counts the comment rows plus one when canFeedback predicts a feedback row.
     */
    protected int getCommentCount() {
        int count = achievement.getChildList("comments").size();
        count += canFeedback() ? 1 : 0;
        return count;
    }

    @Override
    public void onClick(View v) {

        // Only the comment button is registered here, in bindComments. It asks for a reply to the
        // ticket itself, which is what the null comment means.
        int id = v.getId();

        switch (id) {
            case R.id.comment_button:
                if (clickListener != null) {
                    clickListener.onReplyRequested(achievement, null);
                }
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        // Every view field used by the bind methods is looked up here, so no bind may happen
        // before inflation finishes.
        context = getContext();
        titleView = (TextView) findViewById(R.id.title);
        photoList = (RecyclerView) findViewById(R.id.image_list);
        timeView = (TextView) findViewById(R.id.achievement_time);
        contentView = (TextView) findViewById(R.id.achievement_label);
        authorAvatar = (ImageView) findViewById(R.id.author_avatar);
        photoView = (ImageView) findViewById(R.id.achievement_image);
        iconView = (ImageView) findViewById(R.id.achievement_publisher);
        statusView = findViewById(R.id.achievement_progress);

        // The image list is optional in the layout, hence the null check. setupPhotoList later
        // casts this manager to GridLayoutManager to set its column count.
        if (photoList != null) {
            SpanAwareLayoutManager layoutManager = new SpanAwareLayoutManager(photoList);
            photoList.setLayoutManager(layoutManager);
        }
        likedUsersView = (TextView) findViewById(R.id.like_hint);
        commentContainer = (LinearLayout) findViewById(R.id.comment_container);
        likedMark = findViewById(R.id.like_mark);
        commentButton = (ImageView) findViewById(R.id.comment_button);
        commentsLabel = findViewById(R.id.comment_label);
        likeButton = (ImageView) findViewById(R.id.like_button);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIsTeacherView(boolean teacherView) {
        this.teacherView = teacherView;
    }


    /**
     * The listener is kept until replaced, and passing null makes the comment button do nothing.
     */
    public void setOnButtonClickListener(CommentRequestListener clickListener) {
        this.clickListener = clickListener;
    }
}
