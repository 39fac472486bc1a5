package net.talrolor.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The parent home's "me" tab: the name through the text editor, the avatar through picker and
 * crop, the daily review switch, and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    private static Activity meTab(Backend backend, String mobile) throws Exception {
        JSONObject user = backend.store.addUser(mobile, "李家长");
        backend.store.addStudent(user.getIntValue("id"), "李小花", "妈妈");
        User.getCurrent().reset(); // a fresh User: setJson keeps the lists an earlier one cached
        TestServer.signIn(user, 1);
        Activity home = TestServer.launch();
        home.findViewById(R.id.tab_profile).performClick();
        TestServer.await(() -> home.findViewById(R.id.logout) != null);
        return home;
    }

    @Test
    public void editsNameAndAvatarTogglesReviewAndLogsOut() throws Exception {
        Backend backend = TestServer.start();
        final Activity home = meTab(backend, "13900050021");
        final JSONObject saved = backend.store.users.get(User.getCurrent().getId());
        final TextView name = (TextView) home.findViewById(R.id.name);
        assertEquals("李家长", name.getText().toString());

        name.performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        Activity editor = TestServer.start(edit);
        assertEquals(TextEditActivity.class, editor.getClass());
        ((EditText) editor.findViewById(R.id.text_editor_input)).setText("李妈妈");
        editor.findViewById(R.id.confirm).performClick();
        shadowOf(home).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        TestServer.await(() -> "李妈妈".equals(name.getText().toString()));
        assertEquals("李妈妈", saved.getString("name"));

        home.findViewById(R.id.avatar).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomGalleryActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("luminous.ACTION_PICK", pick.getAction());
        File photo = new File(home.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("single_path", photo.getPath()));
        Intent crop = shadowOf(home).getNextStartedActivity();
        Activity cropper = TestServer.start(crop);
        shadowOf(home).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        TestServer.await(() -> saved.getString("avatar") != null && saved.getString("avatar").equals(User.getCurrent().getString("avatar")));

        CheckBox review = (CheckBox) home.findViewById(R.id.review_switch);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        assertTrue(review.isChecked());
        review.performClick();
        assertFalse(home.getSharedPreferences("review", 0).getBoolean("review", true));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        review.performClick();
        assertTrue(home.getSharedPreferences("review", 0).getBoolean("review", false));
        assertEquals(1, alarms.getScheduledAlarms().size());

        home.findViewById(R.id.logout).performClick();
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(User.getCurrent().isLoggedIn());
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() throws Exception {
        Backend backend = TestServer.start();
        final Activity home = meTab(backend, "13900050022");
        synchronized (backend.store) {
            backend.store.sessions.remove(User.getCurrent().getSessionToken());
        }
        home.findViewById(R.id.name).performClick();
        Intent edit = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("text", "李妈妈"));
        TestServer.await(() -> home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("李家长", ((TextView) home.findViewById(R.id.name)).getText().toString());
    }
}
