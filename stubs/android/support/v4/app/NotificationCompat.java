// Stands in for the Android support library v4 (obfuscated names as the app calls them):
// NotificationCompat; its Builder is the obfuscated builder bk under the real name.
package android.support.v4.app;

import android.content.Context;

public class NotificationCompat {
	public static class Builder extends bk {
		public Builder(Context context) {
			super(context);
		}
	}
}
