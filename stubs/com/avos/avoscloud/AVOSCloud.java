// Stand-in for the LeanCloud SDK's AVOSCloud (com.avos.avoscloud), a service not served here: does nothing.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    public static void useAVCloudCN() {
    }

    public static void initialize(Context context, String applicationId, String clientKey) {
    }
}
