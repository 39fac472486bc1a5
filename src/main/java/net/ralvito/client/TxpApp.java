/*
 * Runs once per process start. It publishes itself in a static field and starts the cloud backend,
 * crash reporting and push. It then configures the shared image loader, books the daily review
 * alarm and starts AlarmService, and finally starts feedback push.
 */
package net.ralvito.client;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVOSCloud;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

import net.ralvito.client.push.PushManager;
import net.ralvito.client.util.CacheDirs;

public class TxpApp extends Application {
    /**
     * Null until onCreate runs.
     */
    public static Application instance;

    private static void initImageLoader(Context context) {
        // Any failure while configuring is swallowed, so the app keeps starting with an
        // uninitialized ImageLoader instead of crashing.
        try {
            // RGB_565 takes 2 bytes per pixel instead of 4, which halves decoded bitmap memory but
            // drops alpha. EXACTLY scales images to the target view size.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();

            ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context);
            // Three loader threads are used. LIFO decodes the most recently requested image first.
            // The weak memory cache lets the garbage collector reclaim bitmaps, and decoded images
            // kept in memory are capped at 480 by 320.
            configBuilder.threadPoolSize(3)
                    .defaultDisplayImageOptions(options)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .memoryCache(new WeakMemoryCache())
                    .memoryCacheExtraOptions(480, 320);
            File fileCacheDir = CacheDirs.getImageCacheDir();
            // Without a cache directory the disk cache setting is skipped and the builder keeps
            // its own default.
            if (fileCacheDir != null) {
                // 5 * 1024 * 1024L is 5,242,880 bytes, a 5 MB limit, and file names are MD5 hashes
                // of the image URIs.
                configBuilder.diskCache(new LruDiskCache(fileCacheDir, new Md5FileNameGenerator(), 5 * 1024 * 1024L));
            }
            ImageLoader.getInstance().init(configBuilder.build());
        } catch (Exception ignored) {}
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        AVOSCloud.useAVCloudCN();
        AVOSCloud.initialize(this, "YOUR_AVOSCLOUD_APP_ID", "YOUR_AVOSCLOUD_APP_KEY");

        AVAnalytics.enableCrashReport(this, true);

        PushManager.init();

        initImageLoader(this);

        // Runs on every launch; the cancel-then-set inside scheduleReviewAlarm keeps launches from
        // stacking alarms.
        AlarmService.scheduleReviewAlarm(this);
        startService(new Intent(this, AlarmService.class));

        com.umeng.fb.push.FeedbackPush.getInstance(this).init(false);
    }
}
