// Stand-in for the LeanCloud SDK's AVAnalytics (com.avos.avoscloud), a service not served here: does nothing.
package com.avos.avoscloud;

import android.content.Context;

public class AVAnalytics {

    public static void enableCrashReport(Context context, boolean enable) {
    }
}
