/*
 * Static helpers that forward a named analytics event, with or without an integer value, to
 * MobclickAgent using the given Context.
 */
package net.ralvito.client.util;

import android.content.Context;

/**
 * 友盟事件分析埋点
 * Wrapper for Umeng Analytics
 */
public class AnalyticsEvents {

    public static void trackEvent(Context context, String event) {
        com.umeng.analytics.MobclickAgent.onEvent(context, event);
    }

    public static void trackEventValue(Context context, String event, int value) {
        com.umeng.analytics.MobclickAgent.onEvent(context, event, value);
    }
}
