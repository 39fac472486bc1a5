package net.talrolor.client.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import net.ralvito.client.R;
import net.ralvito.client.model.AchievementManager;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.User;

/**
 * The evening review popup, started by the review alarm: a row per child with today's count. OK
 * opens today's achievements and slides the popup out before the screen closes.
 */
public class ReviewPopupActivity extends BaseActivity {
    private View popup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_popup);

        ViewGroup students = (ViewGroup) findViewById(R.id.students);
        // One row for each child of the current user, showing today's achievement count.
        for (Child child : User.getCurrent().getChildren()) {
            View row = getLayoutInflater().inflate(R.layout.review_popup_student, students, false);
            ((TextView) row.findViewById(R.id.name)).setText(child.getName());
            ((TextView) row.findViewById(R.id.count)).setText(getString(R.string.today_format,
                    AchievementManager.getInstance().getTodayAchievementCount(child)));
            students.addView(row);
        }
        findViewById(R.id.btn_ok).setOnClickListener(new ReviewOkClickListener(this));

        popup = findViewById(R.id.popup);
        // Hidden until laid out; it then slides in.
        popup.setVisibility(View.INVISIBLE);
        popup.post(new ShowReviewPopupTask(this));
    }

    void animatePopup(boolean show) {
        Animation animation = AnimationUtils.loadAnimation(this,
                show ? R.anim.slide_in_bottom : R.anim.slide_out_bottom);
        // Visibility is set as the animation starts. While sliding out, the popup is already
        // INVISIBLE, but it is still drawn because it has a running animation.
        popup.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        popup.startAnimation(animation);
        if (!show) {
            // The screen closes once the popup has slid out.
            popup.postDelayed(new FinishReviewPopupTask(this), animation.getDuration());
        }
    }

    void onOkClicked(View view) {
        // The review screen starts first. This screen finishes only after the slide-out delay.
        startActivity(new Intent(this, AchievementReviewActivity.class));
        animatePopup(false);
    }
}
