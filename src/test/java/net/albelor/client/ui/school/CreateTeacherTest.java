/*
 * Tests the teacher registration form, CreateTeacherActivity, against the test backend, using the
 * wizard tests' helpers for sign-in, typing, photo picking and navigation. The first test reaches
 * the form from the wizard's start page and checks that submit stays off until a name is typed. It
 * then counts the logged "PUT users/" requests to prove that name and avatar go in one, and checks
 * the stored and current user. The second test cancels the crop and expects the name alone to be
 * saved.
 */
package net.albelor.client.ui.school;

import static net.drariza.client.ui.wizard.WizardTest.app;
import static net.drariza.client.ui.wizard.WizardTest.back;
import static net.drariza.client.ui.wizard.WizardTest.idle;
import static net.drariza.client.ui.wizard.WizardTest.mobile;
import static net.drariza.client.ui.wizard.WizardTest.next;
import static net.drariza.client.ui.wizard.WizardTest.pickPhoto;
import static net.drariza.client.ui.wizard.WizardTest.signIn;
import static net.drariza.client.ui.wizard.WizardTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.drariza.client.ui.wizard.WizerdActivity;
import net.ralvito.backend.Backend;
import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Register as a teacher: the wizard's start page sends a user without a name here before the
 * class is created; name and avatar are saved with one request.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateTeacherTest {
    @Test
    public void nameAndAvatarSavedOnceThenClassCreationFollows() throws Exception {
        Backend backend = TestServer.start();
        JSONObject me = backend.store.addUser(mobile(), "");
        signIn(me, 0);
        // nothing in the app starts the wizard's start page (type 0): started as the code builds it
        Activity start = TestServer.start(WizerdActivity.createIntent(app(), 0));
        start.findViewById(R.id.wizzard_start_create_class).performClick();
        Activity form = next(start);
        assertEquals(CreateTeacherActivity.class, form.getClass());
        // Submit is off while the name field is empty and turns on once text is typed.
        assertFalse(form.findViewById(R.id.submit).isEnabled());
        type(form, R.id.teacher_name, " 黄老师 ");
        assertTrue(form.findViewById(R.id.submit).isEnabled());
        form.findViewById(R.id.teacher_avatar).performClick();
        pickPhoto(form);

        // Standard output is captured so the requests printed there can be counted; the finally
        // block restores it even when the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            form.findViewById(R.id.submit).performClick();
            TestServer.await(() -> form.isFinishing());
            // The pause and idle give a second request, if any, time to be logged before output is
            // restored.
            Thread.sleep(500);
            idle();
        } finally {
            System.setOut(out);
        }
        // split with limit -1 keeps trailing empty pieces, so pieces minus one is the number of
        // occurrences even at the log's end. For example, "xPUT users/" gives two pieces, which
        // counts as one request.
        assertEquals(1, log.toString().split("PUT users/", -1).length - 1);
        // The name is stored trimmed, without the typed spaces.
        assertEquals("黄老师", me.getString("name"));
        String avatar = me.getString("avatar");
        // The avatar URL's last segment keys the uploaded bytes in the store, and their first byte
        // is compared.
        assertEquals((byte) 0xFF, backend.store.files.get(avatar.substring(avatar.lastIndexOf('/') + 1))[0]);
        assertEquals("黄老师", User.getCurrent().getName());
        assertEquals(avatar, User.getCurrent().getString("avatar"));

        back(start, form);
        Intent create = shadowOf(start).getNextStartedActivity();
        assertEquals(WizerdActivity.class.getName(), create.getComponent().getClassName());
        // After returning to the start page, the app opens the wizard again with type 3.
        assertEquals(3, create.getIntExtra("type", 0));
    }

    @Test
    public void cancelledCropSubmitsNameOnly() throws Exception {
        JSONObject me = TestServer.start().store.addUser(mobile(), "");
        signIn(me, 0);
        Activity form = TestServer.start(new Intent(app(), CreateTeacherActivity.class));
        type(form, R.id.teacher_name, "蒋老师");
        form.findViewById(R.id.teacher_avatar).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        // A picked path arrives as "single_path". The next started activity, taken as the crop, is
        // then cancelled with no data.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("single_path", "/sdcard/a.jpg"));
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        form.findViewById(R.id.submit).performClick();
        TestServer.await(() -> form.isFinishing());
        assertEquals("蒋老师", me.getString("name"));
    }
}
