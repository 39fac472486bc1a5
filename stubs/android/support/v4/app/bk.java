// Stands in for the Android support library v4 (obfuscated names as the app calls them):
// bk is the obfuscated NotificationCompat.Builder; it builds a real android.app.Notification
// through Notification.Builder, on a notification channel from API 26 on.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class bk {
	static final String CHANNEL_ID = "default";

	private final Notification.Builder builder;

	public bk(Context context) {
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通知",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
	}

	/** setContentTitle */
	public bk a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	/** setContentText */
	public bk b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	/** setContentIntent */
	public bk a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/** setDefaults */
	public bk b(int defaults) {
		builder.setDefaults(defaults);
		return this;
	}

	/** setSmallIcon */
	public bk a(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	public bk setLargeIcon(Bitmap icon) {
		builder.setLargeIcon(icon);
		return this;
	}

	/** setAutoCancel */
	public bk a(boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
		return this;
	}

	/** build() */
	public Notification a() {
		return builder.build();
	}
}
