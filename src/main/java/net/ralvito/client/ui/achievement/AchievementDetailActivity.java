package net.ralvito.client.ui.achievement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.ralvito.client.R;
import net.ralvito.client.comment.CommentTarget;
import net.ralvito.client.model.AchievementManager;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.ClassInfo;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.OnIdChangeListener;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiRequest;
import net.ralvito.client.ticket.Ticket;
import net.ralvito.client.widget.AddCommentView;
import net.ralvito.client.widget.CommentCallback;
import net.talrolor.client.ui.BaseActivity;

/**
 * Detail of one achievement: its card with photos, likes and comments, a comment box that stays
 * open, and for the child's own family a feedback button. Extras: "achievement" (its id; right
 * after posting, the temporary local id), "student_id" and "class_id" (0 for the child's own
 * list). The item comes from AchievementManager's caches, and one the server knows is loaded again
 * from there.
 */
public class AchievementDetailActivity extends BaseActivity implements CommentRequestListener, CommentCallback,
        OnIdChangeListener, View.OnClickListener {

    /**
     * Null until it is found in a cache or loaded from the server; bindAchievement must not run
     * before then.
     */
    protected Ticket achievementModel;
    protected int studentId;
    /**
     * Starts as the intent extra and becomes the server id in onIdChanged, so later requests use
     * the new id.
     */
    protected int achievementId;
    /**
     * 0 for the child's own list; classInfo also stays null when the class is not found.
     */
    protected int classId;
    protected Child student;
    protected ClassInfo classInfo;
    protected AddCommentView commentView;

    private AchievementItemView itemView;
    private View feedbackButton;

    /**
     * The screen needs an achievement id and a known student; the class is looked up when given.
     */
    protected boolean readIntentExtras() {
        Intent intent = getIntent();
        studentId = intent.getIntExtra("student_id", 0);
        classId = intent.getIntExtra("class_id", 0);
        achievementId = intent.getIntExtra("achievement", 0);
        // A parent's own child, or for a teacher a student of one of the classes.
        student = ClassRepository.getInstance().getStudent(studentId);
        if (classId != 0) {
            TeacherClass theClass = ClassRepository.getInstance().findClass(classId);
            if (theClass != null) {
                classInfo = theClass.asClassInfo();
            }
        }
        // Without an id or a known student, onCreate finishes the screen before any layout is set.
        return achievementId != 0 && student != null;
    }

    /**
     * Takes the achievement from the class cache, or from the child's own list, which also holds
     * the classes' achievements and is all a parent has. One that is not local (only local ones
     * carry a temporary id the server does not know) is loaded again from the server.
     */
    protected void loadAchievementData() {
        AchievementManager manager = AchievementManager.getInstance();
        if (classInfo != null) {
            achievementModel = manager.findClassAchievement(student, classInfo, achievementId);
        }
        if (achievementModel == null) {
            achievementModel = manager.findAchievement(student, achievementId);
        }
        if (achievementModel == null || !achievementModel.isLocal()) {
            // For example, student 12 and achievement 340 request students/12/achievements/340.
            new ApiRequest(String.format("students/%d/achievements/%d", studentId, achievementId))
                    .get(new AchievementDetailLoadCallback(this));
        }
    }

    protected void setupCommentView() {
        commentView = (AddCommentView) findViewById(R.id.add_comment);
        commentView.setVisibility(View.VISIBLE);
        // A reply id of 0 makes the comment go to the achievement itself rather than to a comment.
        commentView.bindTarget(achievementModel, classId, 0, this);
    }

    /**
     * A teacher views a student who is not one of the current user's own children.
     */
    protected boolean isTeacherView() {
        // Decided only by the current user's children, so for a parent viewing their own child the
        // family features stay on, whatever classId is.
        return User.getCurrent().findChild(studentId) == null;
    }

    public String getTitleText() {
        return "动态详情";
    }

    /**
     * Shows achievementModel, which must be set; the comment box is bound to it again, since a
     * load from the server replaces it.
     */
    void bindAchievement() {
        setupCommentView();
        itemView.setStudent(student);
        itemView.setIsTeacherView(isTeacherView());
        itemView.setOnButtonClickListener(this);
        itemView.bind(achievementModel);
        // Only the child's family answers an achievement with a feeling.
        if (!isTeacherView() && achievementModel.isAchievement()) {
            feedbackButton.setVisibility(View.VISIBLE);
        } else {
            feedbackButton.setVisibility(View.GONE);
        }
    }

    /**
     * The comment box goes back to a comment on the achievement itself.
     */
    private void resetCommentView() {
        commentView.bindTarget(achievementModel, classId, 0, this);
        commentView.setHint("评论");
        commentView.hideKeyboard();
    }

    @Override
    public void onReplyRequested(Ticket achievement, JsonModel comment) {
        // The cast selects the CommentTarget overload; without it, this call would resolve to this
        // same method and recurse forever.
        onReplyRequested((CommentTarget) achievement, comment);
    }

    /**
     * Points the comment box at the comment to answer, or with null at the achievement.
     */
    public void onReplyRequested(CommentTarget target, JsonModel comment) {
        commentView.bindTarget(achievementModel, classId, comment == null ? 0 : comment.getId(), this);
        commentView.focusInput();

        if (comment != null) {
            commentView.setHint("回复" + comment.getString("issuer_name") + ":");
        } else {
            commentView.setHint("评论");
        }
    }

    @Override
    public void setSubmitting(boolean submitting) {
        // After each submit ends, whether it succeeded or failed, the box goes back to commenting
        // on the achievement.
        if (!submitting) {
            resetCommentView();
        }
    }

    @Override
    public void onCommentAdded(JsonModel target) {
        itemView.refresh();
    }

    /**
     * A tap on the card, outside its buttons and comments, leaves a reply.
     */
    @Override
    public void onClick(View v) {
        resetCommentView();
    }

    /**
     * The posted achievement got its server id. Later requests use it, and a feeling the child
     * gave while it was local, which FeedbackActivity could not send, is sent now.
     */
    @Override
    public void onIdChanged(int previousId, int currentId) {
        // Id changes of other achievements are ignored; only the one on screen is followed.
        if (previousId == achievementId) {
            achievementId = currentId;
            // 0 means no feeling was chosen, so no request is sent.
            int feedback = achievementModel.getInt("feedback");
            if (feedback != 0) {
                new ApiRequest(String.format("students/%d/achievements/%d", studentId, achievementId))
                        .addParam("feedback", feedback).put(new AchievementDetailNoOpCallback(this));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FeedbackActivity (request 100) returns the chosen feedback value under "index".
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // A missing index stores 0, which onIdChanged treats as no feedback.
            achievementModel.putInt("feedback", data.getIntExtra("index", 0));
            itemView.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing before setContentView means no view is looked up for a screen that lacks its
        // data.
        if (!readIntentExtras()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_achievement_detail);
        setHomeUpEnabled(true);
        setTitle(getTitleText());

        itemView = (AchievementItemView) findViewById(R.id.achievement_item);
        itemView.setOnClickListener(this);
        feedbackButton = findViewById(R.id.feedback);
        feedbackButton.setOnClickListener(new FeedbackClickListener(this));

        // Added here and removed in onDestroy, so onIdChanged only reaches a screen that still
        // exists.
        AchievementManager.getInstance().addChangeListener(this);
        loadAchievementData();
        // A model found in no cache is shown once the server's answer arrives.
        if (achievementModel != null) {
            bindAchievement();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AchievementManager.getInstance().removeChangeListener(this);
    }
}
