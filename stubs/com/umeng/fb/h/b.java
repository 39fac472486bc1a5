// Stand-in for the obfuscated Umeng feedback push helper (com.umeng.fb.h.b, FeedbackPush): does nothing.
package com.umeng.fb.h;

import android.content.Context;

public class b {

    /** getInstance(context) */
    public static b a(Context context) {
        return new b();
    }

    /** init(enabled) */
    public void b(boolean enabled) {
    }
}
