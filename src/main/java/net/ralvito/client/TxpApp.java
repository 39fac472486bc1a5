package net.ralvito.client;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.a.a.a.b.a.c;
import com.a.a.b.a.e;
import com.a.a.b.a.h;
import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.a.a.b.j;
import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVOSCloud;

import java.io.File;

import net.ralvito.client.push.PushManager;
import net.ralvito.client.util.CacheDirs;

/**
 * Application entry point; the static instance is set in onCreate, so it is null until then.
 */
public class TxpApp extends Application {
    public static Application instance;

    /**
     * Any failure while setting up the image loader is swallowed, and the app starts without it.
     */
    private static void initImageLoader(Context context) {
        try {
            d_2 options = new f_2()
                    .a(true)
                    .b(true)
                    .c(true)
                    .a(Bitmap.Config.RGB_565)
                    .a(e.EXACTLY)
                    .a();

            j configBuilder = new j(context);
            configBuilder.a(3)
                    .a(options)
                    .a(h.LIFO)
                    .a(new c())
                    .a(480, 320);
            // The disk cache is added only when a cache directory exists; its size is 5 * 1024 *
            // 1024 = 5,242,880 bytes.
            File fileCacheDir = CacheDirs.getImageCacheDir();
            if (fileCacheDir != null) {
                configBuilder.a(new com.a.a.a.a.a.a.h(fileCacheDir, new com.a.a.a.a.b.c(), 5 * 1024 * 1024L));
            }
            g_2.a().a(configBuilder.a());
        } catch (Exception ignored) {}
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup step so that code run from those steps can reach the
        // instance.
        instance = this;

        AVOSCloud.useAVCloudCN();
        AVOSCloud.initialize(this, "YOUR_AVOSCLOUD_APP_ID", "YOUR_AVOSCLOUD_APP_KEY");

        AVAnalytics.enableCrashReport(this, true);

        PushManager.init();

        initImageLoader(this);

        // Scheduling comes before the service starts, so the alarm is pending even before the
        // receiver is registered.
        AlarmService.scheduleReviewAlarm(this);
        startService(new Intent(this, AlarmService.class));

        com.umeng.fb.h.b.a(this).b(false);
    }
}
