// Stand-in for the LeanCloud SDK's PushService (com.avos.avoscloud), a service not served here: does nothing.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
    }
}
