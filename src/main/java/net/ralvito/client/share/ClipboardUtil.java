package net.ralvito.client.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import net.ralvito.client.model.Prefs;

/**
 * Reads a link the user copied in another app, and remembers the last link offered for sharing so
 * that it is offered only once.
 */
public class ClipboardUtil {

    /**
     * The copied text, trimmed, or null when the clipboard holds no text.
     */
    public static String getSharedUrl(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Only the first item is read; an item without text, such as a URI, returns null here.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString().trim();
    }

    /**
     * Only a web link can be parsed into an article by the server.
     */
    public static boolean isShareable(String url) {
        return url != null && url.matches("(?i)https?://\\S+");
    }

    public static boolean isHandled(String url) {
        // url must not be null; it is compared with the last marked link.
        return url.equals(Prefs.getString("shared_url"));
    }

    public static void markHandled(String url) {
        // Only one link is remembered; marking a new one replaces it.
        Prefs.putString("shared_url", url);
    }
}
