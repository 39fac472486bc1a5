package net.ralvito.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSONObject;

import net.ralvito.client.model.ClassRepository;
import net.ralvito.client.model.User;
import net.ralvito.client.network.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import net.ralvito.backend.Backend;
import net.ralvito.backend.Store;
import net.ralvito.client.network.ServerAddress;

/**
 * The stand-in backend for the tests (started once, the app's hostIp pointed at it), and the way
 * the app is started and followed from screen to screen.
 */
public final class TestServer {
    /**
     * Static, so one backend serves all test classes in the JVM and its store keeps data between
     * tests.
     */
    private static Backend backend;

    public static Backend start() {
        if (backend == null) {
            backend = Backend.start(0);
        }
        // Set on every call, so the app points at the running backend even when another test
        // started it.
        ServerAddress.getInstance().setHostAddress(backend.address());
        // The uploaded photos' host (http://uploads.example/<key>) is reached through the backend.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.proxyPort()));
        return backend;
    }

    /**
     * Signs the backend's user in as loginSms does (the whole answer becomes the app's user), with
     * the guide seen and the given launch_mode (0 teacher, 1 parent).
     */
    public static User signIn(JSONObject user, int launchMode) {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are stored before the launch reads them.
        app.getSharedPreferences("guide", 0).edit().putBoolean("guide_viewed", true).commit();
        app.getSharedPreferences("launch_mode", 0).edit().putInt("launch_mode", launchMode).commit();
        // Reset before setJson so nothing from the previous user stays behind.
        User.getCurrent().reset();
        User.getCurrent().setJson(start().signIn(user));
        // Runs after setJson so the session token is taken from the new user.
        ApiClient.updateSessionToken();
        return User.getCurrent();
    }

    /**
     * Runs the main looper until the condition holds: responses reach their handlers through it.
     */
    public static void await(Callable<Boolean> condition) {
        // Gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        try {
            // The condition is checked first, so a condition that already holds costs no idle.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for the app");
                }
                shadowOf(Looper.getMainLooper()).idle();
                // The sleep lets network threads answer and post back to the main looper.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Only Exceptions are wrapped. fail throws an AssertionError, which is an Error, so it
            // passes through unwrapped.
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
        // This must last past the splash delay, or follow finds nothing started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        return follow(activity);
    }

    public static Activity start(Intent intent) throws Exception {
        // The intent must name its component; an implicit intent fails here.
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
            // Lets the new activity's posted work run, which may start the next one.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * Draws the activity's window into target/screens/NAME.png.
     */
    public static void saveScreen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The window must have been laid out. createBitmap refuses a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The shown view with the id under root, or null: a pager makes the pages beside the one it
     * shows, so findViewById may find theirs.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T shown(View root, int id) {
        // isShown skips the pager's neighbouring pages, which carry the same ids.
        if (root.getId() == id && root.isShown()) {
            return (T) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = shown(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The picture that the image view shows, or null when it shows none or a drawn placeholder.
     */
    public static Bitmap picture(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    /**
     * Runs the main looper for the given milliseconds.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Waits as await does, running the main looper 50 ms a turn; a RuntimeException from the
     * condition (a view not there yet) counts as not yet.
     */
    public static void waitFor(Callable<Boolean> condition) {
        await(() -> {
            // Each turn idles 50 ms here, then await idles again and sleeps 20 ms.
            idle(50);
            try {
                return condition.call();
            } catch (RuntimeException e) {
                // Checked exceptions are not caught here; await wraps them.
                return false;
            }
        });
    }

    /**
     * Lays root out (1080x1800) until the texts of its shown text views contain the text.
     */
    public static void awaitText(View root, String text) {
        await(() -> {
            // Lays the views out so that list rows exist.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
            // Laid out again on every turn, so rows added by a later response are measured too.
            root.layout(0, 0, 1080, 1800);
            return texts(root).contains(text);
        });
    }

    /**
     * Waits until the latest toast shows the text.
     */
    public static void awaitToast(final String text) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Written as text.equals, so there is no failure while no toast exists yet.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * ClassRepository keeps the classes it first read across tests: the app's own refresh sets
     * them anew; waits until it has the class with the given id.
     */
    public static void refreshClasses(final int expected) {
        ClassRepository.getInstance().fetchCurrentUser(null);
        await(() -> ClassRepository.getInstance().getClassById(expected) != null);
    }

    /**
     * Measures and lays out the activity's window at 1080x1920, so that list rows exist.
     */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // 1920 high, while awaitText uses 1800.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * The shown text under the view, a line per TextView (isShown: attached, it and its parents
     * visible).
     */
    public static String text(View v) {
        StringBuilder s = new StringBuilder(v instanceof TextView && v.isShown() ? ((TextView) v).getText() + "\n" : "");
        // Children are read only while their parent is shown.
        for (int i = 0; v instanceof ViewGroup && v.isShown() && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /**
     * The texts of the shown text views under root, each ending in '|'.
     */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        if (root instanceof TextView && root.isShown()) {
            out.append(((TextView) root).getText()).append('|');
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * The texts of all text views under root, shown or not, each ending in '|'.
     */
    public static String allTexts(View root) {
        StringBuilder out = new StringBuilder();
        if (root instanceof TextView) {
            out.append(((TextView) root).getText()).append('|');
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(allTexts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * The shown TextView under root whose whole text is the given text, or null.
     */
    public static TextView findText(View root, String text) {
        // The whole text must match, not a part of it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Types the content into the screen's comment box and taps its send button.
     */
    public static void sendComment(Activity screen, String content) {
        ((EditText) screen.findViewById(R.id.commentInput)).setText(content);
        screen.findViewById(R.id.btnSendComment).performClick();
    }

    /**
     * A small JPEG (64x48, colours from rgb) in the app's cache dir, as the photo picker hands
     * back its paths.
     */
    public static File jpeg(String name, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                // x*y adds up to 63*47 = 2961 (0xB91), which carries from the blue byte into
                // green, so the picture is not a single colour.
                image.setRGB(x, y, rgb + x * y);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The image has no alpha channel, which suits the JPEG writer.
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /**
     * The backend's comments of a ticket or an achievement (its own list).
     */
    @SuppressWarnings("unchecked")
    public static List<JSONObject> comments(JSONObject item) {
        return (List<JSONObject>) item.get("_comments");
    }

    /**
     * The class's tickets on the server, oldest first, read under the store's lock.
     */
    public static List<JSONObject> tickets(Store store, int classId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        // The list is copied under the lock, so callers read it without holding the store.
        synchronized (store) {
            for (JSONObject ticket : store.tickets.values()) {
                if (ticket.getIntValue("class_id") == classId) {
                    list.add(ticket);
                }
            }
        }
        return list;
    }

    /**
     * The student's achievements on the server, newest first, read under the store's lock (which
     * the backend holds for a whole call).
     */
    public static List<JSONObject> achievementsOf(Store store, int studentId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        synchronized (store) {
            for (JSONObject a : store.achievements.values()) {
                if (a.getIntValue("student_id") == studentId) {
                    // Prepending reverses the store's iteration order.
                    list.add(0, a);
                }
            }
        }
        return list;
    }
}
