/*
 * Sync listener that posts a system notification when a sync brings developer replies. Tapping the
 * notification opens ConversationListActivity. Sent user replies trigger nothing.
 */
package net.ralvito.client.feedback;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

import net.ralvito.client.R;
import net.ralvito.client.util.ImageUtils;

final class ReplyNotificationListener implements SyncListener {
    final Context context;

    ReplyNotificationListener(Context context) {
        this.context = context;
    }

    @Override
    public void onReceiveDevReply(List<Reply> list) {
        // An empty batch posts nothing.
        if (ImageUtils.isEmptyList(list)) {
            return;
        }

        Intent intent = new Intent(context, ConversationListActivity.class);
        intent.setAction("action_view_feedback");
        final String CONTENT_TITLE = "小树苗";
        String CONTENT_TEXT = "收到新的反馈回复";
        // Auto-cancels on tap and uses the default sound, light and vibration.
        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle(CONTENT_TITLE)
                .setContentText(CONTENT_TEXT)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, 0))
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.white_logo)
                .setAutoCancel(true)
                .build();

        // The fixed id 1000 makes each new notification replace the previous one instead of
        // stacking.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(1000, notification);
    }

    @Override
    public void onSendUserReply(List<Reply> list) {
    }
}
