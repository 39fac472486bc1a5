/*
 * Turns an exception into feedback for the user. ApiExceptions go to showRequestError, and any
 * other exception shows a fixed network-error toast. Both methods return true when they handled an
 * error and false for null.
 */
package net.ralvito.client.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import net.ralvito.client.network.ApiException;
import net.talrolor.client.ui.LoginActivity;

public class ErrorToaster {
    public static boolean showError(Activity context, Exception ex) {
        boolean ret = false;
        if (ex != null) {
            if (ex instanceof ApiException) {
                ret = showRequestError(context, (ApiException) ex);
            } else {
                Toast.makeText(context,
                        "\u4eb2\uff0c\u7f51\u7edc\u4e0d\u7ed9\u529b\u554a\uff01", Toast.LENGTH_SHORT).show();
                ret = true;
            }
        }
        return ret;
    }

    public static boolean showRequestError(Activity context, ApiException error) {
        boolean ret = false;
        if (error != null) {
            // 3031: the session is no longer valid, so the user has to log in again
            if (error.getCode() == 3031 &&
                    !LoginActivity.class.equals(context.getClass())) {
                // The check on the activity class stops the login screen from opening another copy
                // of itself; that case falls to the toast branch instead.
                context.startActivity(new Intent(context, LoginActivity.class));
                context.finish();
                ret = true;
            } else {
                String message = error.getMessage();
                // An empty message falls back to the same fixed text used for other exceptions.
                if (TextUtils.isEmpty(message)) {
                    message = "\u4eb2\uff0c\u7f51\u7edc\u4e0d\u7ed9\u529b\u554a\uff01";
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                ret = true;
            }
        }

        return ret;
    }
}
