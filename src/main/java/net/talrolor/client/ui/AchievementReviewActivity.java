/*
 * Builds one section per child of the current user, each showing the child's name, a count of
 * today's achievements and a grid of them. Every child's achievements come from AchievementManager
 * and are filtered by creation date in memory. Sections are added in the order getChildren returns
 * them, and the close button finishes the screen.
 */
package net.talrolor.client.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.Achievement;
import net.ralvito.client.model.AchievementManager;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.User;
import net.ralvito.client.util.DateFormatter;

/**
 * Today's achievements, a section per child; opened from the review notification and popup. An
 * achievement opens its detail.
 */
public class AchievementReviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_review);
        findViewById(R.id.btn_close).setOnClickListener(new FinishOnClickListener(this));

        ViewGroup students = (ViewGroup) findViewById(R.id.students);
        // A user with no children leaves the students container empty.
        for (Child child : User.getCurrent().getChildren()) {
            List<Achievement> today = new ArrayList<Achievement>();
            for (Achievement achievement : AchievementManager.getInstance().getAchievements(child)) {
                // If a child has 5 achievements and 2 were created today, the section shows 2
                // through today_format and the grid holds those 2.
                if (DateFormatter.isToday(achievement.getCreatedAt())) {
                    today.add(achievement);
                }
            }

            // The section is inflated against students for its layout params but is not attached;
            // addView at the end attaches it.
            View section = getLayoutInflater().inflate(R.layout.review_achievement_student, students, false);
            ((TextView) section.findViewById(R.id.name)).setText(child.getName());
            ((TextView) section.findViewById(R.id.count)).setText(getString(R.string.today_format, today.size()));
            GridView grid = (GridView) section.findViewById(R.id.grid);
            // The adapter gets the child's id together with that child's filtered list.
            grid.setAdapter(new AchievementAdapter(this, today, child.getId()));
            students.addView(section);
        }
    }
}
