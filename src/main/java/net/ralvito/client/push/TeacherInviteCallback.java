/*
 * Posts the teacher-invite notification once the current user's classes have been fetched. It
 * parses the same push intent through the receiver's parseExtras and posts nothing when the
 * payload is missing. A tap opens ClassActivity with the class and student IDs. The notification
 * shares the student's 0xff000000 | student_id slot with the receiver's other student-keyed
 * notifications.
 */
package net.ralvito.client.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.model.ListResultCallback;
import net.ralvito.client.model.TeacherClass;
import net.ralvito.client.network.ApiException;
import net.albelor.client.ui.school.ClassActivity;

class TeacherInviteCallback implements ListResultCallback<TeacherClass> {
    final PushMessageReceiver receiver;
    final Intent intent;
    final Context context;

    TeacherInviteCallback(PushMessageReceiver receiver, Intent intent, Context context) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    /**
     * Runs for both invite actions, yet the target intent always carries the INVITED_BY_TEACHER
     * action.
     */
    @Override
    public void onResult(ApiException reason, List<TeacherClass> result) {
        JSONObject eventData = receiver.parseExtras(intent);
        if (eventData != null) {
            String title = eventData.getString("title");
            String content = eventData.getString("content");
            // Missing IDs read as 0, so a payload without student_id posts under 0xff000000.
            int studentId = eventData.getIntValue("student_id");
            int classId = eventData.getIntValue("class_id");

            // Unlike the receiver's own targets, this one carries FLAG_ACTIVITY_NEW_TASK.
            Intent resultIntent = new Intent(context, ClassActivity.class)
                    .setAction("net.ralvito.INVITED_BY_TEACHER")
                    .putExtra("class_id", classId)
                    .putExtra("student_id", studentId)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Keyed by student like the notification, and updated, so a tap carries the latest
            // invite's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, studentId, resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification = new NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.ic_ticket_status)
                    .setLargeIcon(receiver.loadNotificationIcon(context))
                    .setAutoCancel(true)
                    .build();

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Replaces any earlier notification for the same student, including achievement and
            // feedback ones.
            manager.notify(0xff000000 | studentId, notification);
        }
    }
}
