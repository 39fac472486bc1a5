/*
 * Shows a class ticket on AchievementDetailActivity's detail screen. readIntentExtras sets the
 * ids, the child and classInfo. loadAchievementData then finds the ticket in TicketRepository by
 * student, class and ticket id, and setupCommentView binds the visible comment box to it. A reply
 * rebinds the box to the comment's id, where 0 means a top-level comment.
 */
package net.albelor.client.ui.school;

import android.content.Intent;
import android.view.View;

import net.ralvito.client.R;
import net.ralvito.client.comment.CommentTarget;
import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.JsonModel;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.model.TicketRepository;
import net.ralvito.client.model.User;
import net.ralvito.client.ui.achievement.AchievementDetailActivity;
import net.ralvito.client.widget.AddCommentView;

public class TicketDetailActivity extends AchievementDetailActivity implements View.OnClickListener {

    @Override
    public void onReplyRequested(CommentTarget target, JsonModel comment) {
        // Passing 0 for a null comment makes the reply a top-level comment; the hint names the
        // replied author when there is one.
        commentView.bindTarget(achievementModel, classId, comment == null ? 0 : comment.getId(), this);
        commentView.focusInput();

        if (comment != null) {
            commentView.setHint("回复" + comment.getString("issuer_name") + ":");
        } else {
            commentView.setHint("评论");
        }
    }

    @Override
    protected void setupCommentView() {
        commentView = (AddCommentView)findViewById(R.id.add_comment);
        commentView.setVisibility(View.VISIBLE);
        commentView.bindTarget(achievementModel, classId, 0, this);
    }

    @Override
    protected void loadAchievementData() {
        achievementModel = TicketRepository.getInstance().findTicket(studentId, classId, achievementId);
    }

    @Override
    protected boolean isTeacherView() {
        // A student id of 0 means a teacher is viewing.
        return studentId == 0;
    }

    @Override
    protected boolean readIntentExtras() {
        Intent intent = getIntent();
        studentId = intent.getIntExtra("student_id", 0);
        classId = intent.getIntExtra("class_id", 0);
        student = User.getCurrent().findChild(studentId);
        TeacherClass theClass = ClassRepository.getInstance().findClass(classId);
        if (theClass != null) {
            classInfo = theClass.asClassInfo();
        }
        achievementId = intent.getIntExtra("ticket", 0);
        // Opens only with a nonzero ticket id and a known class; student may stay null.
        return achievementId != 0 && classInfo != null;
    }

    @Override
    public String getTitleText() {
        return "班级动态";
    }
}
