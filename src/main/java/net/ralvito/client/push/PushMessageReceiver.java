/*
 * Turns push broadcasts into system notifications, choosing how to handle each one by the intent
 * action. Each branch parses the JSON payload from the "com.avos.avoscloud.Data" extra through
 * parseExtras and does nothing when that payload is absent or empty. Ticket pushes keep a per-ID
 * count through PushManager and post under their notification_id. Achievement, feedback and invite
 * pushes post under 0xff000000 | student_id, so they share one slot per student. Teacher invites
 * first fetch the current user's classes and leave the posting to TeacherInviteCallback, which
 * reuses parseExtras and loadNotificationIcon.
 */
package net.ralvito.client.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.ralvito.client.R;
import net.ralvito.client.model.ClassRepository;
import net.talrolor.client.ui.MainActivity;
import net.ralvito.client.ui.achievement.ClassAchievementActivity;

public class PushMessageReceiver extends BroadcastReceiver {

    /**
     * Returns the app logo bitmap for the large icon, or null when the drawable is not a
     * BitmapDrawable.
     */
    Bitmap loadNotificationIcon(Context context) {
        Drawable d = context.getResources().getDrawable(R.drawable.actionbar_logo);

        if (d instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) d;
            return bd.getBitmap();
        }
        return null;
    }

    JSONObject parseExtras(Intent intent) {
        String eventDataStr = intent.getStringExtra("com.avos.avoscloud.Data");
        JSONObject eventData = null;
        // An absent or empty extra yields null, which every caller treats as nothing to show.
        if (!TextUtils.isEmpty(eventDataStr)) {
            eventData = JSON.parseObject(eventDataStr);
        }
        return eventData;
    }
	
	@Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // This action is matched ignoring case, unlike the other actions.
        if ("com.tongxueplus.mm.NEW_TICKET".equalsIgnoreCase(action)) {
            JSONObject eventData = parseExtras(intent);

            if (eventData != null) {
                // fastjson's getIntValue gives 0 when the key is missing.
                int notificationId = eventData.getIntValue("notification_id");
                int notifyNum = PushManager.incrementNotifyNum(notificationId);

                String title = eventData.getString("title");
                final String content = eventData.getString("content");

                // Counts above one go into the title, so a third push for ID 7 gives
                // "title(3条消息)".
                if (notifyNum > 1) {
                    title = title + "(" + notifyNum + "条消息)";
                }

                // The data URI carries the ID. Because request code 0 and flags 0 reuse any
                // matching PendingIntent, the differing data keeps each ID's tap target apart.
                Intent resultIntent = new Intent(context, MainActivity.class)
                        .setAction("com.tongxueplus.mm.NEW_TICKET")
                        .setData(Uri.parse("content://id/" + notificationId));
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);

                Notification notification = new NotificationCompat.Builder(context)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setContentIntent(pendingIntent)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(R.drawable.ic_ticket_status)
                        .setLargeIcon(loadNotificationIcon(context))
                        .setAutoCancel(true)
                        .build();

                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Posting under the same ID replaces the earlier notification, so repeated tickets
                // show as one entry carrying the count.
                manager.notify(notificationId, notification);
            }

        } else if ("net.ralvito.NEW_ACHIEVEMENT".equals(action)) {
                JSONObject eventData = parseExtras(intent);
                if (eventData != null) {
                    String title = eventData.getString("title");
                    String content = eventData.getString("content");
                    int studentId = eventData.getIntValue("student_id");

                    // Opens the main screen with this action and the student ID in the data URI,
                    // which also keeps each student's PendingIntent separate.
                    Intent resultIntent = new Intent(context, MainActivity.class)
                            .setAction("net.ralvito.NEW_ACHIEVEMENT")
                            .setData(Uri.parse("content://id/" + studentId));
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);

                    Notification notification = new NotificationCompat.Builder(context)
                            .setContentTitle(title)
                            .setContentText(content)
                            .setContentIntent(pendingIntent)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setSmallIcon(R.drawable.ic_ticket_status)
                            .setLargeIcon(loadNotificationIcon(context))
                            .setAutoCancel(true)
                            .build();

                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Setting the top byte keeps student-keyed IDs apart from any ticket ID whose
                    // top byte differs; student 5 gives 0xff000005. A later achievement, invite or
                    // feedback notification for the same student replaces this one.
                    manager.notify(0xff000000 | studentId, notification);
                }

        } else if ("net.ralvito.INVITED_BY_PARENT".equals(action)) {
            JSONObject eventData = parseExtras(intent);
            if (eventData != null) {
                String title = eventData.getString("title");
                String content = eventData.getString("content");
                int studentId = eventData.getIntValue("student_id");

                // Same target shape as the achievement branch, differing only in the action.
                Intent resultIntent = new Intent(context, MainActivity.class)
                        .setAction("net.ralvito.INVITED_BY_PARENT")
                        .setData(Uri.parse("content://id/" + studentId));
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);

                Notification notification = new NotificationCompat.Builder(context)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setContentIntent(pendingIntent)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(R.drawable.ic_ticket_status)
                        .setLargeIcon(loadNotificationIcon(context))
                        .setAutoCancel(true)
                        .build();

                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Shares the student's slot with achievement and feedback notifications.
                manager.notify(0xff000000 | studentId, notification);
            }

        } else if ("net.ralvito.ACHIEVEMENT_FEEDBACK".equals(action)) {
                JSONObject eventData = parseExtras(intent);
                if (eventData != null) {
                    String title = eventData.getString("title");
                    String content = eventData.getString("content");
                    int studentId = eventData.getIntValue("student_id");
                    int classId = eventData.getIntValue("class_id");

                    // Opens ClassAchievementActivity directly, passing the class and student IDs
                    // as extras rather than in a data URI.
                    Intent resultIntent = new Intent(context, ClassAchievementActivity.class)
                            .setAction("net.ralvito.ACHIEVEMENT_FEEDBACK")
                            .putExtra("class_id", classId)
                            .putExtra("student_id", studentId);
                    // Keyed by student like the notification, and updated, so a tap carries the
                    // latest extras for that student.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, studentId, resultIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    Notification notification = new NotificationCompat.Builder(context)
                            .setContentTitle(title)
                            .setContentText(content)
                            .setContentIntent(pendingIntent)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setSmallIcon(R.drawable.ic_ticket_status)
                            .setLargeIcon(loadNotificationIcon(context))
                            .setAutoCancel(true)
                            .build();

                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Uses the same student slot as the other student-keyed notifications.
                    manager.notify(0xff000000 | studentId, notification);
                }

        } else if ("net.ralvito.INVITED_BY_TEACHER".equals(action)
                || "net.ralvito.INVITED_AS_TEACHER".equals(action)) {

            // Both invite actions post only once the fetch calls back, so the callback keeps this
            // receiver, the intent and the context for that moment.
            ClassRepository.getInstance().fetchCurrentUser(new TeacherInviteCallback(this, intent, context));

        }
	}
}
