/*
 * Handles the review alarm broadcast. It builds a reminder from the current user's children and
 * posts a notification that opens the achievement review screen. It also starts a popup activity
 * at once and then books the next day's alarm. With no children it returns before any of this, so
 * no reminder appears and the alarm is not rebooked.
 */
package net.ralvito.client;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.List;

import net.ralvito.client.model.AchievementManager;
import net.ralvito.client.model.Child;
import net.ralvito.client.model.User;
import net.talrolor.client.ui.AchievementReviewActivity;
import net.talrolor.client.ui.ReviewPopupActivity;

class ReviewAlarmReceiver extends BroadcastReceiver {
    final AlarmService service;

    ReviewAlarmReceiver(AlarmService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored; AlarmService registers this receiver only for this one
        // action.
        if ("net.ralvito.client.REVIEW_ALARM".equals(intent.getAction())) {
            Intent startIntent = new Intent(context, AchievementReviewActivity.class);
            startIntent.setAction(intent.getAction());

            StringBuilder sb = null;
            int achievements = 0;
            List<Child> students = User.getCurrent().getChildren();
            // With several children, their names are joined with "、" and their counts of today's
            // achievements are summed.
            if (students.size() > 1) {
                // Example: children A with 2 and B with 3 achievements today give the names "A、B"
                // and a total of 5.
                sb = new StringBuilder(students.get(0).getName());
                achievements += students.get(0).getTodayCount();
                for (int i = 1; i < students.size(); ++i) {
                    sb.append("、");
                    sb.append(students.get(i).getName());
                    achievements += students.get(i).getTodayCount();
                }
            } else if (students.size() == 1) {
                Child student = students.get(0);
                // A single child's count comes from AchievementManager, not from the child's own
                // getTodayCount used in the branch above.
                achievements = AchievementManager.getInstance().getTodayAchievementCount(student);
                sb = new StringBuilder(student.getName());
            } else {
                // Returning here also skips the reschedule at the end, so the alarm stays off
                // until scheduleReviewAlarm runs again, for example at the next app start in
                // TxpApp.
                return;
            }

            String message;
            // A total of zero picks the message without a count; otherwise the total is placed
            // after the names.
            if (0 == achievements) {
                message = "一天快结束了，" + sb.toString() + "等待你给TA的鼓励，去看看...";
            } else {
                message = "一天快结束了，" + sb.toString() + "今天得到了" + achievements + "个鼓励，去看看...";
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            Notification notification = builder.setContentTitle("学爸学妈")
                    .setContentText(message)
                    .setContentIntent(PendingIntent.getActivity(context, 0,
                            startIntent, 0))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setAutoCancel(true)
                    .build();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notifications posted with the same id replace each other, so this receiver shows at
            // most one reminder at a time.
            notificationManager.notify(2014, notification);

            startIntent = new Intent(context, ReviewPopupActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an
            // activity; startActivity from such a context throws without it.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(startIntent);

            // AlarmManager.set fires only once, so each firing books the next 20:30 here.
            AlarmService.scheduleReviewAlarm(context);
        }
    }
}
