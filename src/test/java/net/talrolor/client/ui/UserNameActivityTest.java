/*
 * Covers the screen that a signed-in user with an empty name lands on. The main path picks a photo
 * through the picker, runs the crop activity and saves a name. It then checks that the backend
 * record, its uploaded file and User.getCurrent() carry the same name and avatar before the parent
 * home opens. A cancelled crop still saves the name but stores no avatar. An empty name is refused
 * with a toast and no navigation.
 */
package net.talrolor.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import net.ralvito.backend.Backend;
import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.User;
import net.ralvito.client.ui.parent.ParentMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A signed-in user without a name sets the name and an avatar (picked, cropped, uploaded), then
 * goes on to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserNameActivityTest {
    @Test
    public void setsNameAndAvatarThenGoesHome() throws Exception {
        Backend backend = TestServer.start();
        JSONObject user = backend.store.addUser("13900050011", "");
        TestServer.signIn(user, 1);
        final Activity screen = TestServer.launch();
        assertEquals(UserNameActivity.class, screen.getClass());

        screen.findViewById(R.id.avatar).performClick();
        // The avatar tap starts an intent whose custom action names the photo picker.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals("luminous.ACTION_PICK", pick.getAction());
        // Starting the picker checks only that its photo grid takes taps. The chosen path is then
        // handed back directly with the single_path extra.
        Activity picker = TestServer.start(pick);
        assertNotNull(((GridView) picker.findViewById(R.id.id_gridMyPhoto)).getOnItemClickListener());
        File photo = new File(screen.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 64 by 48 JPEG in the cache directory is the photo returned as picked.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("single_path", photo.getPath()));

        Intent crop = shadowOf(screen).getNextStartedActivity();
        // The crop intent runs as a real activity, and its result is relayed back to the name
        // screen.
        Activity cropper = TestServer.start(crop);
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        ((EditText) screen.findViewById(R.id.name_input)).setText("张小明");
        screen.findViewById(R.id.btn_save).performClick();
        // Saving is not done within the click. The screen finishing marks that the save has gone
        // through.
        TestServer.await(() -> screen.isFinishing());
        JSONObject saved = backend.store.users.get(user.getIntValue("id"));
        assertEquals("张小明", saved.getString("name"));
        String avatar = saved.getString("avatar");
        // The avatar's last path segment is the key of the uploaded file in store.files, so the
        // image really reached the backend.
        assertTrue(backend.store.files.containsKey(avatar.substring(avatar.lastIndexOf('/') + 1)));
        assertEquals(avatar, User.getCurrent().getString("avatar"));
        // The finished screen leads to the parent home, matching the mode 1 used at sign-in.
        assertEquals(ParentMainActivity.class, TestServer.follow(screen).getClass());
    }

    @Test
    public void aCancelledCropLeavesNoAvatarToUpload() throws Exception {
        Backend backend = TestServer.start();
        JSONObject user = backend.store.addUser("13900050013", "");
        TestServer.signIn(user, 1);
        final Activity screen = TestServer.launch();
        screen.findViewById(R.id.avatar).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        File photo = TestServer.jpeg("photo.jpg", 0xff00ff00);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("single_path", photo.getPath()));
        // The crop answers RESULT_CANCELED with no data, so no cropped image exists and only the
        // name is saved.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        ((EditText) screen.findViewById(R.id.name_input)).setText("张小红");
        screen.findViewById(R.id.btn_save).performClick();
        TestServer.await(() -> screen.isFinishing());
        assertEquals("张小红", User.getCurrent().getName());
        // The backend record has no avatar, while the name above was still saved.
        assertNull(backend.store.users.get(user.getIntValue("id")).getString("avatar"));
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        Backend backend = TestServer.start();
        JSONObject user = backend.store.addUser("13900050012", "");
        TestServer.signIn(user, 1);
        Activity screen = TestServer.launch();
        // Saving with the name field untouched is stopped on the client. A toast asks for the
        // name, nothing is started and the cached name stays empty.
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入您的名字", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(User.getCurrent().getName().isEmpty());
    }
}
