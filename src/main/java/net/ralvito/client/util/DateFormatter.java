/*
 * Formats dates for display in the device's local time zone. It gives relative labels for today
 * and the day before, a dotted year.month.day form, and same-day checks.
 */
package net.ralvito.client.util;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Date;
import java.util.TimeZone;

public class DateFormatter {
    public static String formatRelative(Context context, Date date, boolean withTime) {
        // Without a context Android's formatter cannot be used, so the plain Date.toString text is
        // returned.
        if (context == null) {
            return date.toString();
        }
        long utcTime = date.getTime();
        if (DateUtils.isToday(utcTime)) {
            if (withTime) {
                return DateUtils.formatDateTime(context, utcTime, DateUtils.FORMAT_SHOW_TIME);
            } else {
                return "今天";
            }
        } else if (DateUtils.isToday(utcTime + DateUtils.DAY_IN_MILLIS)) {
            return "昨天";
        } else {
            return DateUtils.formatDateTime(context, utcTime, DateUtils.FORMAT_SHOW_DATE);
        }
    }

    public static CharSequence formatDate(Date date) {
        // A null date gives null.
        return date == null ? null : DateFormat.format("yyyy.MM.dd", date);
    }

    public static boolean isSameDay(Date date, Date otherDate) {
        // The division counts whole local days since the epoch, after adding the zone's offset.
        TimeZone zone = TimeZone.getDefault();
        long a = (date.getTime() + zone.getOffset(date.getTime())) / DateUtils.DAY_IN_MILLIS;
        long b = (otherDate.getTime() + zone.getOffset(otherDate.getTime())) / DateUtils.DAY_IN_MILLIS;
        return (a == b);
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, new Date());
    }
}
