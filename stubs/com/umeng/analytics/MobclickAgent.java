// Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics): records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /**
     * Umeng's agent counts sessions from these pause and resume calls; here every body is empty.
     */
    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, int value) {
    }
}
