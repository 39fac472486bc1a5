/*
 * Books a one-shot wake-up broadcast for the next 20:30 local time and runs a service that listens
 * for it. scheduleReviewAlarm and cancelReviewAlarm build the same broadcast intent with request
 * code 0, so the system treats their PendingIntents as the same alarm. onStartCommand registers
 * the owned receiver for that action and onDestroy removes it. The receiver calls
 * scheduleReviewAlarm after each firing, which is how the alarm repeats from day to day.
 */
package net.ralvito.client;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

import java.util.Calendar;

import net.ralvito.client.model.User;
import net.ralvito.client.util.ImageUtils;

public class AlarmService extends Service {
    /**
     * Created once per service instance, so the object unregistered in onDestroy is the one
     * registered in onStartCommand.
     */
    private final BroadcastReceiver reviewReceiver;

    public AlarmService() {
        reviewReceiver = new ReviewAlarmReceiver(this);
    }

    public static void cancelReviewAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction("net.ralvito.client.REVIEW_ALARM");
        alarmManager.cancel(PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT));
    }

    public static void scheduleReviewAlarm(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("review", Context.MODE_PRIVATE);

        // The "review" flag defaults to true, so the alarm is set unless false was stored; with no
        // children nothing is booked.
        if (prefs.getBoolean("review", true)) {
            if (!ImageUtils.isEmptyList(User.getCurrent().getChildren())) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);

                // Worked case: at 20:29 the alarm lands at 20:30 today; at 20:30 or 21:05 a day is
                // added first, so it lands at 20:30 tomorrow. Adding the day before setting the
                // fields leaves month and year rollover to Calendar.
                if (20 < hour || 20 == hour && 30 <= minute) {
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                }

                cal.set(Calendar.HOUR_OF_DAY, 20);
                cal.set(Calendar.MINUTE, 30);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);

                Intent intent = new Intent();
                intent.setAction("net.ralvito.client.REVIEW_ALARM");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
                // Cancelling first clears any pending alarm for the same intent, so repeated calls
                // leave one alarm rather than several.
                alarmManager.cancel(pendingIntent);
                alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("net.ralvito.client.REVIEW_ALARM");
        registerReceiver(reviewReceiver, intentFilter);
        // START_STICKY asks the system to restart the service after it is killed, which runs
        // onStartCommand and registers the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(reviewReceiver);
    }
}
