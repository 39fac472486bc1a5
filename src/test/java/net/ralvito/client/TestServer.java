package net.ralvito.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import com.alibaba.fastjson.JSONObject;

import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import net.ralvito.backend.Backend;
import net.ralvito.client.network.ServerAddress;

/**
 * The stand-in backend for the tests (started once, the app's hostIp pointed at it), and the way
 * the app is started and followed from screen to screen.
 */
public final class TestServer {
    private static Backend backend;

    public static Backend start() {
        if (backend == null) {
            backend = Backend.start(0);
        }
        ServerAddress.getInstance().setHostAddress(backend.address());
        return backend;
    }

    /**
     * Signs the backend's user in as loginSms does (the whole answer becomes the app's user), with
     * the guide seen and the given launch_mode (0 teacher, 1 parent).
     */
    public static User signIn(JSONObject user, int launchMode) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("guide", 0).edit().putBoolean("guide_viewed", true).commit();
        app.getSharedPreferences("launch_mode", 0).edit().putInt("launch_mode", launchMode).commit();
        User.getCurrent().reset();
        User.getCurrent().setJson(start().signIn(user));
        ApiClient.updateSessionToken();
        return User.getCurrent();
    }

    /**
     * Runs the main looper until the condition holds: responses reach their handlers through it.
     */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for the app");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the manifest's launcher activity, runs the main looper past the splash delay and
     * follows the screens it opens.
     */
    public static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        return follow(activity);
    }

    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts each activity that the given one started, in turn, and gives the last one.
     */
    public static Activity follow(Activity activity) throws Exception {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = start(next);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * Draws the activity's window into target/screens/NAME.png.
     */
    public static void saveScreen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
