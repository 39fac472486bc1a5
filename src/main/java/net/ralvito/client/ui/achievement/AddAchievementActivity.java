/*
 * Screen for adding an achievement for one of the current user's children, built on
 * AchievementEditActivity. canEdit picks the child from the student_id extra, and onCreate plays a
 * sound, hides the photo bar, shows a hint naming the child and applies an optional hint extra.
 * Tapping the like area opens SelectStudentsActivity with request code 201, and its result can
 * switch the child and rewrite the hint. fillAchievement saves the finished achievement through
 * AchievementManager under the child chosen at that moment.
 */
package net.ralvito.client.ui.achievement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.ralvito.client.R;
import net.ralvito.client.model.Achievement;
import net.ralvito.client.model.AchievementManager;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.User;
import net.ralvito.client.ui.edit.AchievementEditActivity;
import net.albelor.client.ui.school.QuickStarActivity;
import net.albelor.client.ui.school.SelectStudentsActivity;
import net.ralvito.client.util.AnalyticsEvents;
import net.ralvito.client.util.SoundPlayer;

public class AddAchievementActivity extends AchievementEditActivity {

    /**
     * Holds the hint text naming the child. It is looked up in setupChildSelector and rewritten
     * whenever a child is picked.
     */
    private TextView likeHintView;

    /**
     * Wires up the child selector button and shows the hint. It must run after the layout is set
     * in super.onCreate.
     */
    private void setupChildSelector() {

        likeHintView = (TextView) findViewById(R.id.like_text);

        View btnLike = findViewById(R.id.like);
        btnLike.setVisibility(View.VISIBLE);
        btnLike.setOnClickListener(this);

        // 显示给孩子点赞的提示
        showLikeHint();
    }

    /**
     * Needs a non-null student; a pick of an id of 0 or an unknown id keeps the child shown.
     */
    private void showLikeHint() {

        likeHintView.setText("给" + student.getName() + "一个赞");
    }

    @Override
    protected void fillAchievement(Achievement achievement) {
        AchievementManager.getInstance().addAchievement(student, achievement);
        AnalyticsEvents.trackEvent(this, "add_done");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_achievement;
    }

    /**
     * Chooses the child before editing. A missing or zero student_id means the current user's
     * first child, and any other id must match one of their children. An unknown id leaves student
     * null and returns false.
     */
    @Override
    protected boolean canEdit() {
        int studentId = getIntent().getIntExtra("student_id", 0);
        User parent = User.getCurrent();
        if (studentId == 0) {
            student = parent.getChildren().get(0);
        } else {
            student = User.getCurrent().findChild(studentId);
        }
        return student != null;
    }

    @Override
    protected boolean isInputValid() {
        if (!TextUtils.isEmpty(descriptionEdit.getText().toString())) {
            AnalyticsEvents.trackEvent(this, "edit_content");
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 201 belongs to the child picker started from the like area. Every other
        // result goes to the base class, including the 300 used by onAddQuickStar.
        if (resultCode == RESULT_OK && requestCode == 201) {
            // 选择另一个孩子后，重新显示给某某点赞
            int childId = data.getIntExtra("result", 0);
            Child picked = childId != 0 ? User.getCurrent().findChild(childId) : null;
            if (picked != null) {
                student = picked;
            }
            showLikeHint();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 添加快捷标签
     */
    public void onAddQuickStar(View v) {

        Intent intent = new Intent(this, QuickStarActivity.class);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra("student_id", student.getId());
        // The quick star screen receives the child's id as an int extra, while the child picker in
        // onClick receives it as a String.
        startActivityForResult(intent, 300);
        overridePendingTransition(R.anim.slide_in_left, 0);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own buttons first; this adds only the like area.
        super.onClick(v);
        int id = v.getId();
        switch (id) {

            case R.id.like:
                // 选择另一个孩子
                Intent selectStudentIntent = new Intent(this, SelectStudentsActivity.class);
                selectStudentIntent.putExtra("student_id", String.valueOf(student.getId()));
                startActivityForResult(selectStudentIntent, 201);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");

        findViewById(R.id.bar_take_photo).setVisibility(View.GONE);

        // 播放添加成就的音效
        SoundPlayer.playSound("new_achievement.mp3");

        setupChildSelector();
        // An optional hint extra replaces the description field's placeholder; an empty or missing
        // one leaves the default.
        String hint = getIntent().getStringExtra("hint");

        if (!TextUtils.isEmpty(hint)) {
            descriptionEdit.setHint(hint);
        }
    }
}
