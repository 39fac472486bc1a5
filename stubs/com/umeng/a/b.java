// Stand-in for the obfuscated Umeng analytics MobclickAgent (com.umeng.a.b): records nothing.
package com.umeng.a;

import android.content.Context;

public class b {

    /** onPause(context) */
    public static void a(Context context) {
    }

    /** onResume(context) */
    public static void b(Context context) {
    }

    /** onEvent(context, eventId) */
    public static void a(Context context, String eventId) {
    }

    /** onEvent(context, eventId, value) */
    public static void a(Context context, String eventId, int value) {
    }
}
