/*
 * Keeps per-notification push counts in Prefs and binds this app installation to the current user
 * for push delivery.
 */
package net.ralvito.client.push;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;

import net.ralvito.client.TxpApp;
import net.ralvito.client.model.User;
import net.ralvito.client.model.Prefs;
import net.talrolor.client.ui.MainActivity;

public class PushManager {

    /**
     * 按通知ID递增并保存推送消息数目
     * @return 递增后的数目
     */
    public static int incrementNotifyNum(int notifyId) {
        // Each notification ID has its own key, so ID 7 uses "notifyNum7"; a missing key counts as
        // 0, so the first call returns 1.
        String key = "notifyNum" + notifyId;
        int value = Prefs.getInt(key, 0);
        value++;
        Prefs.putInt(key, value);
        return value;
    }

    public static void init() {
        bindInstallation();
    }

    /**
     * Bind the current installation of this app to the current user
     */
    private static void bindInstallation() {
        // A uid of 0 skips both the binding and the default push callback.
        int uid = User.getCurrent().getId();
        if (uid != 0) {
            AVInstallation installation = AVInstallation.getCurrentInstallation();
            // Saves only when the stored uid differs; saveEventually lets the save complete later
            // if it cannot run now.
            if (installation.getInt("uid") != uid) {
                installation.put("uid", uid);
                installation.saveEventually();
            }
            PushService.setDefaultPushCallback(TxpApp.instance, MainActivity.class);
        }
    }
}
