/*
 * Drives the child's profile screen against a local test backend. A parent with one child opens it
 * from the parent home, sets an avatar through the pick-and-crop flow, picks a birthday and
 * deletes the child. Each step waits until the backend's Store record and the client's
 * User.getCurrent() agree, so both sides are checked. A second test covers a delete that is
 * cancelled and one the backend refuses because the student is already gone.
 */
package net.talrolor.client.ui;

import static net.ralvito.client.TestServer.idle;
import static net.ralvito.client.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import net.ralvito.backend.Store;
import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The child's profile, opened from the timeline's header: avatar, birthday and deleting the child. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudentProfileActivityTest {
    @Test
    public void avatarBirthdayAndDelete() throws Exception {
        Store store = TestServer.start().store;
        JSONObject mom = store.addUser("13800000661", "吴妈妈");
        JSONObject child = store.addStudent(mom.getIntValue("id"), "小吴", "妈妈");
        int id = child.getIntValue("id");
        Activity profile = openProfile(mom);
        assertEquals("小吴", ((TextView) profile.findViewById(R.id.name_input)).getText().toString());

        // the gallery answers with a picture, the crop screen squares it, and it is uploaded
        profile.findViewById(R.id.btnProfile).performClick();
        // The avatar button starts the gallery for a result. The test answers it itself with a
        // JPEG written to the app's files directory, passed back under the single_path extra.
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        File picture = new File(profile.getFilesDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 120 by 80 image is not square, so the crop step has something to square.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("single_path", picture.getPath()));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The crop intent is run as a real activity, so its own result code and intent are handed
        // back to the profile.
        Activity cropped = TestServer.start(crop);
        shadowOf(profile).receiveResult(crop, shadowOf(cropped).getResultCode(), shadowOf(cropped).getResultIntent());
        // The upload does not finish within the click. waitFor holds until the backend record has
        // an avatar and the client's cached child shows that same value.
        waitFor(() -> child.getString("avatar") != null
                && child.getString("avatar").equals(User.getCurrent().findChild(id).getAvatar()));
        // The greedy regex strips everything up to the last slash: a/b/x.jpg gives x.jpg, the key
        // under which the uploaded bytes must sit in store.files.
        assertNotNull(store.files.get(child.getString("avatar").replaceAll(".*/", "")));

        profile.findViewById(R.id.awards).performClick();
        // idle lets the click's work run, so the date dialog exists before it is read.
        idle(100);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May: 2018, 4, 20 must display as
        // 2018-05-20 below.
        picker.updateDate(2018, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> child.getString("birthday") != null);
        assertEquals("2018-05-20", ((TextView) profile.findViewById(R.id.birthday)).getText().toString());
        // the stored birthday shows when the profile opens again after a relaunch
        shadowOf(profile).clearNextStartedActivities(); // the picker and crop, answered above
        // openProfile resets the cached User before signing in again, so the birthday shown here
        // has to come from the backend.
        profile = openProfile(mom);
        assertEquals("2018-05-20", ((TextView) profile.findViewById(R.id.birthday)).getText().toString());

        profile.findViewById(R.id.delete_account).performClick();
        // The confirm dialog's title names the child about to be deleted.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString().contains("小吴"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The screen finishing marks a successful delete. After that, neither the backend nor the
        // cached child list may still hold the child.
        waitFor(profile::isFinishing);
        assertFalse(store.students.containsKey(id));
        assertTrue(User.getCurrent().getChildren().isEmpty());
    }

    @Test
    public void deleteCancelledOrRefused() throws Exception {
        Store store = TestServer.start().store;
        JSONObject mom = store.addUser("13800000662", "郑妈妈");
        int id = store.addStudent(mom.getIntValue("id"), "小郑", "妈妈").getIntValue("id");
        Activity profile = openProfile(mom);

        profile.findViewById(R.id.delete_account).performClick();
        // Cancelling must send nothing, so after half a second the student is still stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        idle(500);
        assertTrue(store.students.containsKey(id));

        // The student is removed from the backend only, under the store's lock. The next delete
        // then fails on the server while the client still lists the child.
        synchronized (store) {
            store.students.remove(id);
        }
        profile.findViewById(R.id.delete_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // The refusal reaches the user as a toast with the server's message. The screen stays open
        // and the cached child is kept.
        waitFor(() -> "学生不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(profile.isFinishing());
        assertEquals(1, User.getCurrent().getChildren().size());
    }

    /** Signs in, opens the parent home and taps the child's header on the timeline. */
    private static Activity openProfile(JSONObject user) throws Exception {
        User.getCurrent().reset(); // signIn keeps the lists a used User has read
        TestServer.signIn(user, 1);
        Activity home = TestServer.launch();
        // idle gives the home time to load the timeline, whose header opens the profile.
        idle(300);
        home.findViewById(R.id.header_profile).performClick();
        // The tap only starts an intent; follow reaches the activity it opened, which must be the
        // profile.
        Activity profile = TestServer.follow(home);
        assertEquals(StudentProfileActivity.class, profile.getClass());
        return profile;
    }
}
