/*
 * Exercises the evening review on the parent side. parentHome seeds children and today's
 * achievements and waits until the client has loaded them. appStart schedules the alarm and starts
 * the service whose receiver handles it. The tests then send the alarm's broadcast and follow the
 * notification, popup, review and detail screens, or check that the switched-off review schedules
 * nothing. One test moves the default time zone so that an achievement three minutes old falls on
 * the previous local day.
 */
package net.talrolor.client.ui;

import static net.ralvito.client.TestServer.allTexts;
import static net.ralvito.client.TestServer.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.TimeZone;

import net.ralvito.backend.Store;
import net.ralvito.client.AlarmService;
import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.AchievementManager;
import net.ralvito.client.model.User;
import net.ralvito.client.ui.achievement.AchievementDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The 20:30 review: the alarm, its notification and popup, today's achievements per child and
 * their detail; and no alarm once the review is switched off.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyReviewTest {
    /**
     * Action of the alarm intent. The tests send it themselves to make the alarm go off, and they
     * check that the scheduled PendingIntent carries it.
     */
    private static final String ALARM = "net.ralvito.client.REVIEW_ALARM";

    /**
     * A parent whose child has the given achievements today, and whose second child (if named)
     * has one, signed in on the parent home.
     */
    private static Activity parentHome(String mobile, String second, String child, String... titles) throws Exception {
        Store store = TestServer.start().store;
        JSONObject parent = store.addUser(mobile, "赵妈妈");
        // The first child is added first, and the waits and checks below use it as children index
        // 0.
        int kid = store.addStudent(parent.getIntValue("id"), child, "妈妈").getIntValue("id");
        for (String title : titles) {
            // Each title becomes one achievement of the first child, so that child's today count
            // should reach titles.length.
            store.addAchievement(kid, parent.getIntValue("id"), 0, title, "");
        }
        if (second != null) {
            int other = store.addStudent(parent.getIntValue("id"), second, "妈妈").getIntValue("id");
            store.addAchievement(other, parent.getIntValue("id"), 0, "认真读书", "");
        }
        // Signed out first, as logout leaves it: signIn keeps a cached user's lists otherwise.
        User.getCurrent().reset();
        TestServer.signIn(parent, 1);
        Activity home = TestServer.launch();
        // Returns only once the first child's today count equals the number of titles, so later
        // steps see loaded lists.
        TestServer.await(() -> AchievementManager.getInstance()
                .getTodayAchievementCount(User.getCurrent().getChildren().get(0)) == titles.length);
        return home;
    }

    /** What the app's start does: schedules the alarm and starts the service that registers its receiver. */
    private static void appStart(Application app) {
        // The alarm is scheduled first; the service started next registers the receiver for the
        // alarm's broadcast.
        AlarmService.scheduleReviewAlarm(app);
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 0);
    }

    @Test
    public void alarmShowsPopupThenTodaysAchievementsAndDetail() throws Exception {
        // The first child gets two achievements and the second child gets one, for three in all.
        parentHome("13900120001", "赵小贝", "赵小宝", "按时起床", "帮忙洗碗");
        // the second child's timeline loads too, with no swipe to its page
        TestServer.await(() -> AchievementManager.getInstance()
                .getTodayAchievementCount(User.getCurrent().getChildren().get(1)) == 1);
        Application app = RuntimeEnvironment.getApplication();
        appStart(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // A single alarm is expected, and its trigger time is read in the default zone as 20:30.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The PendingIntent wraps a broadcast with the review action, which the receiver
        // registered in appStart handles.
        assertEquals(ALARM, shadowOf(alarm.operation).getSavedIntent().getAction());

        // The alarm fires.
        app.sendBroadcast(new Intent(ALARM));
        // Idling the main looper delivers the broadcast and runs the work it posts.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification names both children, first child first, with the total of 2 plus 1 = 3
        // achievements.
        Notification notification = shadowOf(nm).getNotification(2014);
        assertNotNull(notification);
        assertEquals("一天快结束了，赵小宝、赵小贝今天得到了3个鼓励，去看看...",
                shadowOf(notification).getContentText().toString());
        Intent fromNotification = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AchievementReviewActivity.class.getName(), fromNotification.getComponent().getClassName());
        // After firing, an alarm is still scheduled, so the review comes round again.
        assertNotNull(alarms.getNextScheduledAlarm());

        // The popup, with the child's count; OK opens the review.
        Intent popupIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ReviewPopupActivity.class.getName(), popupIntent.getComponent().getClassName());
        Activity popup = TestServer.start(popupIntent);
        String rows = allTexts(popup.findViewById(R.id.students));
        // Each child's row shows its own count, 2 for the first child and 1 for the second, in
        // that order.
        assertTrue(rows, rows.matches("赵小宝\\|.*2.*\\|赵小贝\\|.*1.*\\|"));
        popup.findViewById(R.id.btn_ok).performClick();
        Intent reviewIntent = shadowOf(popup).getNextStartedActivity();
        assertEquals(AchievementReviewActivity.class.getName(), reviewIntent.getComponent().getClassName());
        // Advancing the main looper by two seconds lets the popup finish after OK.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(popup.isFinishing());

        // Today's achievements of the child; the notification opens the same screen.
        for (Intent intent : new Intent[] {fromNotification, reviewIntent}) {
            Activity review = TestServer.start(intent);
            ViewGroup sections = (ViewGroup) review.findViewById(R.id.students);
            // One section for each child.
            assertEquals(2, sections.getChildCount());
            // The first section's grid belongs to the first child; layout is needed so the grid
            // has child views to click below.
            GridView grid = (GridView) sections.getChildAt(0).findViewById(R.id.grid);
            layout(review);
            String shown = allTexts(sections);
            assertTrue(shown, shown.contains("赵小宝") && shown.contains("按时起床") && shown.contains("帮忙洗碗")
                    && shown.contains("赵小贝") && shown.contains("认真读书"));
            // The first child's two achievements.
            assertEquals(2, grid.getAdapter().getCount());

            // Tapping the first tile opens the detail with the child's id and the tile's item id
            // as extras.
            grid.getChildAt(0).performClick();
            Intent detail = shadowOf(review).getNextStartedActivity();
            assertEquals(AchievementDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(User.getCurrent().getChildren().get(0).getId(), detail.getIntExtra("student_id", 0));
            assertEquals(grid.getAdapter().getItemId(0), detail.getIntExtra("achievement", 0));
            Activity shownDetail = TestServer.start(detail);
            // The first tile is the second title added, so the detail shows that title once it has
            // loaded.
            TestServer.await(() -> allTexts(shownDetail.getWindow().getDecorView()).contains("帮忙洗碗"));
        }
    }

    @Test
    public void reviewSwitchedOffSetsNoAlarm() throws Exception {
        Activity home = parentHome("13900120002", null, "钱小宝", "认真读书");
        home.findViewById(R.id.tab_profile).performClick();
        TestServer.await(() -> home.findViewById(R.id.review_switch) != null);
        CheckBox review = (CheckBox) home.findViewById(R.id.review_switch);
        // The switch starts on, and one click turns the review off before the next start.
        assertTrue(review.isChecked());
        review.performClick();

        // The next start and a late alarm set no alarm.
        Application app = RuntimeEnvironment.getApplication();
        appStart(app);
        app.sendBroadcast(new Intent(ALARM));
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the start nor the broadcast left any alarm scheduled.
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void aStoppedServiceLeavesNoReceiverBehind() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created, started and destroyed; no receiver for the alarm may stay
        // registered after destroy.
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 0).destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(ALARM)));
    }

    @Test
    public void justAfterLocalMidnightLastEveningsAchievementIsNotToday() throws Exception {
        Store store = TestServer.start().store;
        JSONObject parent = store.addUser("13900120003", "孙妈妈");
        int kid = store.addStudent(parent.getIntValue("id"), "孙小宝", "妈妈").getIntValue("id");
        store.addAchievement(kid, parent.getIntValue("id"), 0, "按时起床", "");
        long now = System.currentTimeMillis();
        // three minutes ago: 23:58 last evening in a zone whose clock shows 00:01 now
        store.addAchievement(kid, parent.getIntValue("id"), 0, "睡前读书", "").put("created_at",
                java.time.Instant.ofEpochMilli(now - 180_000).atOffset(java.time.ZoneOffset.UTC)
                        .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")));
        User.getCurrent().reset();
        TestServer.signIn(parent, 1);
        TestServer.launch();
        // Both achievements are loaded while the old zone is still the default, so only the review
        // screen's check of today runs in the new zone.
        TestServer.await(() -> AchievementManager.getInstance().getAchievements(User.getCurrent().getChildren().get(0)).size() == 2);
        // Minutes of the UTC day m = now / 60000 % 1440, and offset = ((1 - m + 2160) % 1440) -
        // 720 makes local time 00:01, within -720 to 719. For example, m = 600 gives 1561 % 1440 =
        // 121, minus 720 = -599, so local time is 600 - 599 = 1 minute past midnight.
        int offset = (int) ((1 - now / 60_000 % 1440 + 2160) % 1440) - 720;
        TimeZone zone = TimeZone.getDefault();
        // Builds an id such as GMT-09:59 from the sign, hours and minutes; the old default is
        // restored in finally so later tests keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        try {
            Activity review = TestServer.start(new Intent(RuntimeEnvironment.getApplication(), AchievementReviewActivity.class));
            GridView grid = (GridView) review.findViewById(R.id.students).findViewById(R.id.grid);
            // Only the achievement made now counts as today's; the one three minutes older falls
            // at 23:58 on the previous local day.
            assertEquals(1, grid.getAdapter().getCount());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
