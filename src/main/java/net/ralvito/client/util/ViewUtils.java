/*
 * clearViews accepts any number of TextViews and leaves them unchanged.
 */
package net.ralvito.client.util;

import android.widget.TextView;

public class ViewUtils {
    public static void clearViews(TextView ... views)  {
        // Currently does nothing.
    }
}
