// Stand-in for the Umeng feedback SDK's FeedbackPush (com.umeng.fb.push): does nothing.
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {

    public static FeedbackPush getInstance(Context context) {
        return new FeedbackPush();
    }

    public void init(boolean enabled) {
    }
}
