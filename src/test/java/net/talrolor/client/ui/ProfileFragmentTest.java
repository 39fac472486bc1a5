/*
 * Tests the parent's profile tab and the screens it opens. meTab seeds a parent with one child,
 * signs in, launches the home and opens the tab. Child activities are started by hand from the
 * intents the tab fires, and their results are fed back with receiveResult, so each round trip
 * runs from editor, picker or cropper back into the home. The store's user record is compared with
 * the client user to show that the name and avatar reached the server. MediaStoreProvider answers
 * for the media store authority, so the gallery lists one given file and the camera path gets a
 * content Uri.
 */
package net.talrolor.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import net.ralvito.backend.Backend;
import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.User;
import net.ralvito.client.pick.CustomGalleryActivity;
import net.ralvito.client.ui.edit.TextEditActivity;
import net.ralvito.client.util.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The parent home's "me" tab: the name through the text editor, the avatar through picker and
 * crop, the daily review switch, and logout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileFragmentTest {
    private static Activity meTab(Backend backend, String mobile) throws Exception {
        JSONObject user = backend.store.addUser(mobile, "李家长");
        backend.store.addStudent(user.getIntValue("id"), "李小花", "妈妈");
        User.getCurrent().reset(); // a fresh User: setJson keeps the lists an earlier one cached
        TestServer.signIn(user, 1);
        Activity home = TestServer.launch();
        home.findViewById(R.id.tab_profile).performClick();
        // The tab counts as loaded once its logout view exists.
        TestServer.await(() -> home.findViewById(R.id.logout) != null);
        return home;
    }

    @Test
    public void editsNameAndAvatarTogglesReviewAndLogsOut() throws Exception {
        Backend backend = TestServer.start();
        final Activity home = meTab(backend, "13900050021");
        // The store's own user record, so reads after each edit show what the server saved.
        final JSONObject saved = backend.store.users.get(User.getCurrent().getId());
        final TextView name = (TextView) home.findViewById(R.id.name);
        assertEquals("李家长", name.getText().toString());

        name.performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        Activity editor = TestServer.start(edit);
        assertEquals(TextEditActivity.class, editor.getClass());
        ((EditText) editor.findViewById(R.id.text_editor_input)).setText("李妈妈");
        editor.findViewById(R.id.confirm).performClick();
        // Hands the editor's result to the home, as happens when the editor closes.
        shadowOf(home).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        TestServer.await(() -> "李妈妈".equals(name.getText().toString()));
        // The new name was saved on the server as well as shown.
        assertEquals("李妈妈", saved.getString("name"));

        home.findViewById(R.id.avatar).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomGalleryActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("luminous.ACTION_PICK", pick.getAction());
        File photo = new File(home.getCacheDir(), "photo.jpg");
        // An 80 by 60 JPEG filled with red and written to the cache; the relaunch check reads the
        // red channel of its centre pixel.
        Bitmap red = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the picker lists the photo that the phone's media store holds, and hands back the tapped one
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).path = photo.getPath();
        Activity picker = TestServer.start(pick);
        GridView grid = (GridView) picker.findViewById(R.id.id_gridMyPhoto);
        TestServer.await(() -> grid.getAdapter().getCount() == 2); // the camera tile and the photo
        TestServer.layout(picker);
        // After layout, each photo tile is 120 dp tall.
        assertEquals(ImageUtils.dpToPxInt(120), grid.getChildAt(1).findViewById(R.id.id_pic).getHeight());
        // Position 1 is the photo, since position 0 is the camera tile.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picked photo leads on to the crop screen, whose result also goes back to the home.
        Intent crop = shadowOf(home).getNextStartedActivity();
        Activity cropper = TestServer.start(crop);
        shadowOf(home).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Done once the stored avatar is set and equals the client user's, so both sides agree.
        TestServer.await(() -> saved.getString("avatar") != null && saved.getString("avatar").equals(User.getCurrent().getString("avatar")));

        // after a relaunch the tab shows the uploaded picture, not the placeholder
        Activity again = TestServer.launch();
        again.findViewById(R.id.tab_profile).performClick();
        TestServer.await(() -> {
            Bitmap shown = TestServer.picture((ImageView) again.findViewById(R.id.avatar));
            // A red channel above 200 at the centre means the red photo is shown, not the
            // placeholder.
            return shown != null && Color.red(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)) > 200;
        });

        // Uses the first home, which is still open. Each click on the switch writes the review
        // preference and changes the scheduled alarms right away.
        CheckBox review = (CheckBox) home.findViewById(R.id.review_switch);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        assertTrue(review.isChecked());
        review.performClick();
        assertFalse(home.getSharedPreferences("review", 0).getBoolean("review", true));
        // Turning the review off leaves no alarm, and turning it on again schedules exactly one.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        review.performClick();
        assertTrue(home.getSharedPreferences("review", 0).getBoolean("review", false));
        assertEquals(1, alarms.getScheduledAlarms().size());

        home.findViewById(R.id.logout).performClick();
        assertTrue(home.isFinishing());
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // a new, cleared task: Back does not return to the signed-in screens
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masks out all but the two flags, so other flags on the intent do not matter.
        assertEquals(task, login.getFlags() & task);
        assertFalse(User.getCurrent().isLoggedIn());
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() throws Exception {
        Backend backend = TestServer.start();
        final Activity home = meTab(backend, "13900050022");
        // With its session gone, the next request with this token fails.
        synchronized (backend.store) {
            backend.store.sessions.remove(User.getCurrent().getSessionToken());
        }
        home.findViewById(R.id.name).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        // Feeds an editor result without running the editor, so the rename is the first request
        // made with the removed session.
        shadowOf(home).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("text", "李妈妈"));
        TestServer.await(() -> home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The shown name stays the old one after the failed save.
        assertEquals("李家长", ((TextView) home.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aCameraShotReturnsAfterThePickerWasRecreated() throws Exception {
        Activity home = meTab(TestServer.start(), "13900050023");
        home.findViewById(R.id.avatar).performClick();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Built with a controller so the test can recreate the picker later.
        ActivityController<CustomGalleryActivity> picker =
                Robolectric.buildActivity(CustomGalleryActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        GridView grid = (GridView) picker.get().findViewById(R.id.id_gridMyPhoto);
        TestServer.await(() -> grid.getAdapter().getCount() > 0); // the camera tile first
        TestServer.layout(picker.get());
        // Position 0 is the camera tile, which starts the capture intent.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent camera = shadowOf(picker.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the system recreates the picker while the camera app is in front
        picker.recreate();
        // The result reaches the recreated instance with no data; the file it gave the camera
        // still comes back as temp_file.
        shadowOf(picker.get()).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        File shot = new File(shadowOf(picker.get()).getResultIntent().getStringExtra("temp_file"));
        // The shot file lies in the app's external files directory.
        assertEquals(picker.get().getExternalFilesDir(null), shot.getParentFile());
    }

    /** The phone's media store, holding one photo. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Path given for the single row; the first test sets it to the red photo, and the camera
         * test leaves it null.
         */
        String path;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Every query gets one row holding the path and id 1, whatever its arguments.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
            cursor.addRow(new Object[] {path, 1});
            return cursor;
        }

        /** Scans the file the camera is to write and gives its content Uri. */
        public Bundle call(String method, String arg, Bundle extras) {
            // Every call gets the same content Uri back, whatever the method or arguments.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/2"));
            return out;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
