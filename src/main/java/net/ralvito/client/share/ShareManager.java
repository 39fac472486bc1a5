package net.ralvito.client.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import net.ralvito.client.TxpApp;

/**
 * Clears the link waiting to be shared, which is the one on the clipboard.
 */
public class ShareManager {

    /**
     * Empties the clipboard once its link has been offered, so the same link is not picked up
     * again.
     */
    public static void clear() {
        // TxpApp.instance must already be set, so this can only run once the application object
        // exists.
        ClipboardManager clipboard = (ClipboardManager) TxpApp.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
    }
}
