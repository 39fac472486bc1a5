/*
 * Walks through SMS sign-in from a cold launch. loginScreen marks the guide as viewed so that the
 * launch lands on the login screen, and requestCode types a number and asks for a code. The tests
 * then follow to the verify screen or check the refusals. The code sent is read back from the
 * server store, and the wrong code is chosen so that it always differs from it.
 */
package net.talrolor.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import net.ralvito.backend.Backend;
import net.ralvito.client.R;
import net.ralvito.client.TestServer;
import net.ralvito.client.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in by SMS from the app's start: the phone number, the code from the stand-in's log, and
 * the rules on both.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static Activity loginScreen() throws Exception {
        TestServer.start();
        User.getCurrent().reset();
        // Sets the guide-viewed preference before launching; the next line asserts that the
        // launched screen is the login screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("guide", 0).edit().putBoolean("guide_viewed", true).commit();
        Activity login = TestServer.launch();
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    private static void requestCode(final Activity login, String phone) {
        ((EditText) login.findViewById(R.id.phone_input)).setText(phone);
        login.findViewById(R.id.btn_request_code).performClick();
    }

    @Test
    public void newUserSignsInWithTheSmsCode() throws Exception {
        Backend backend = TestServer.start();
        final Activity login = loginScreen();
        requestCode(login, "13900050001");
        TestServer.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        final Activity verify = TestServer.follow(login);
        assertEquals(SmsVerifyActivity.class, verify.getClass());
        // The number is shown in groups of 3, 4 and 4 digits, split by spaces.
        assertEquals("139 0005 0001", ((TextView) verify.findViewById(R.id.mobile_number)).getText().toString());
        String code = backend.store.lastSmsCode();

        EditText codeInput = (EditText) verify.findViewById(R.id.sms_code);
        // Gives a code that cannot match: 222222 if the sent code is 111111, and 111111 otherwise.
        codeInput.setText(code.equals("111111") ? "222222" : "111111");
        verify.findViewById(R.id.btnLogin).performClick();
        TestServer.awaitToast("验证码错误，请重新获取");
        // The error also replaces the countdown text, and no activity is started.
        assertEquals("验证码错误，请重新获取", ((TextView) verify.findViewById(R.id.countdown)).getText().toString());
        assertNull(shadowOf(verify).peekNextStartedActivity());

        codeInput.setText(code);
        verify.findViewById(R.id.btnLogin).performClick();
        // The verify screen finishes on success and leads a new user on to the name screen.
        TestServer.await(() -> verify.isFinishing());
        assertEquals(UserNameActivity.class, TestServer.follow(verify).getClass());
        assertTrue(User.getCurrent().isLoggedIn());
        assertEquals("13900050001", User.getCurrent().getString("mobile"));
    }

    @Test
    public void aWrongPhoneNumberIsRefused() throws Exception {
        Backend backend = TestServer.start();
        final Activity login = loginScreen();
        // Counts the codes already issued, so the end can check that no refused number produced a
        // new one.
        int sent = backend.store.smsCodes.size();
        String error = login.getString(R.string.error_invalid_phonenumber);
        // An empty number and a too-short number each show the resource error as the latest toast
        // right after the click.
        for (String phone : new String[]{"", "1390005"}) {
            requestCode(login, phone);
            assertEquals(error, ShadowToast.getTextOfLatestToast());
        }
        // An 11-digit number that does not start with 1 is refused with this toast, which the test
        // waits for; the code count stays the same.
        requestCode(login, "23900050001");
        TestServer.awaitToast("请输入正确的手机号码");
        assertEquals(sent, backend.store.smsCodes.size());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
