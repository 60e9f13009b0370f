/*
 * Robolectric tests of the verification screen. A code is requested by signing up, or by logging
 * in through the sign-up screen's dialog. The test reads that code from the TestServer rule, types
 * it and submits it. It then checks the stored user, the toasts and which screen opens next.
 * submit() and the signUp, askLogIn and logIn helpers build this path step by step, so each test
 * starts from the point it needs.
 */
package com.norverio.phosphor.ui.activity;

import static com.norverio.phosphor.Screens.idle;
import static com.norverio.phosphor.Screens.lastToast;
import static com.norverio.phosphor.Screens.nextStarted;
import static com.norverio.phosphor.Screens.openNext;
import static com.norverio.phosphor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.TestServer;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.user.User;

import app.ui.dialog.DialogUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerifyTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Fills the sign-up form and submits it, then waits until the server holds a code for the
     * number, because the request does not finish synchronously.
     */
    private ActivityVerify signUp() throws Exception {
        SignUpTest.fill("09121234567").findViewById(R.id.btnSubmit).performClick();
        ActivityVerify verify = openNext(ActivityVerify.class);
        waitFor(() -> code() != null);
        return verify;
    }

    /**
     * Turns any failure from codeFor into an AssertionError, so callers need no throws clause and
     * the test fails at that point.
     */
    private String code() {
        try {
            return server.codeFor("09121234567");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void submit(ActivityVerify verify, String code) {
        ((EditText) verify.findViewById(R.id.inputCode)).setText(code);
        verify.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void rightCodeStoresTheServersUserAndOpensTheMainScreen() throws Exception {
        ActivityVerify verify = signUp();
        submit(verify, code());
        waitFor(verify::isFinishing);

        User stored = verify.app.getDatabase().userDao().getFirstUser();
        assertEquals(server.server.userByMobile("09121234567").get("id").getAsString(), stored.getId());
        assertNotNull(stored.getToken());
        assertEquals(10, stored.getCoin());
        assertEquals(stored.getToken(), App.currentUser.getToken());
        openNext(ActivityMain.class);
    }

    @Test
    public void wrongCodeSaysSoAndStaysAndTheCodeCanBeSentAgainAfterTheCountdown() throws Exception {
        ActivityVerify verify = signUp();
        String first = code();
        // Picks a code that cannot match the one sent. If the sent code is 1111 it submits 2222,
        // and for any other code it submits 1111.
        submit(verify, first.equals("1111") ? "2222" : "1111");
        waitFor(() -> "کد تایید اشتباه است".equals(lastToast()));
        assertFalse(verify.isFinishing());
        assertNull(nextStarted());

        TextView timer = verify.findViewById(R.id.txtTime);
        // A click while the countdown runs must not give the resend text. After idle(60000) the
        // timer must show that text, and a second click must change it again.
        timer.performClick();
        idle(60000);
        assertEquals("ارسال مجدد", timer.getText().toString());
        timer.performClick();
        waitFor(() -> !"ارسال مجدد".equals(timer.getText().toString()));
        // Reads the code again after the resend and submits it; the screen must finish with a
        // token set.
        String second = code();
        submit(verify, second);
        waitFor(verify::isFinishing);
        assertTrue(App.currentUser.getToken() != null);
    }

    /**
     * Opens the sign-up screen, clicks its login button, types the number into the dialog and
     * confirms with the dialog's left button.
     */
    private static ActivitySignUp askLogIn(String mobile) {
        ActivitySignUp signUp = org.robolectric.Robolectric.buildActivity(ActivitySignUp.class).setup().get();
        signUp.findViewById(R.id.btnLogin).performClick();
        ((EditText) DialogUtils.dialog.findViewById(R.id.editText)).setText(mobile);
        DialogUtils.dialog.findViewById(R.id.left).performClick();
        return signUp;
    }

    /**
     * Waits for the sign-up screen to close before taking the verification screen, then submits
     * the code the server holds for this number.
     */
    private ActivityVerify logIn(String mobile) throws Exception {
        ActivitySignUp signUp = askLogIn(mobile);
        waitFor(signUp::isFinishing);
        ActivityVerify verify = openNext(ActivityVerify.class);
        submit(verify, server.codeFor(mobile));
        waitFor(verify::isFinishing);
        return verify;
    }

    @Test
    public void onAFreshInstallAKnownNumberLogsInAgainAfterSignOutAndAnUnknownOneStays() throws Exception {
        // An unknown number must only show a toast: the sign-up screen stays open and starts no
        // other screen.
        ActivitySignUp unknown = askLogIn("09129999999");
        waitFor(() -> "این کاربر وجود ندارد".equals(lastToast()));
        assertFalse(unknown.isFinishing());
        assertNull(nextStarted());

        ActivityVerify verify = logIn("09120000002");
        ActivityMain main = openNext(ActivityMain.class);
        waitFor(() -> "علی رضایی".equals(((TextView) main.headerView.findViewById(R.id.textUser)).getText().toString()));
        assertNotEquals("token-09120000002", App.currentUser.getToken());

        // Logging out must empty the user table. nextStarted takes the intent the logout started,
        // so the second logIn begins cleanly.
        main.logout();
        assertNull(verify.app.getDatabase().userDao().getFirstUser());
        nextStarted();
        logIn("09120000002");
        assertEquals("ali_rezaei", verify.app.getDatabase().userDao().getFirstUser().getUserName());
    }

    @Test
    public void openedWithoutAUserItSaysSoAndCloses() {
        ActivityVerify verify = Robolectric.buildActivity(ActivityVerify.class).setup().get();
        assertTrue(verify.isFinishing());
        assertEquals(verify.getString(R.string.errApp), lastToast());
    }

    @Test
    public void aKnownNumberTypedInArabicIndicDigitsLogsIn() throws Exception {
        // The escapes U+0660 to U+0669 are the Arabic-Indic digits 0 to 9. So this types
        // 09120000002 digit by digit, the same number whose code is submitted below.
        ActivitySignUp signUp = askLogIn("\u0660\u0669\u0661\u0662\u0660\u0660\u0660\u0660\u0660\u0660\u0662");
        // The wait also ends on a toast, so a rejected number fails the next assertion at once
        // instead of waiting for the screen to finish.
        waitFor(() -> signUp.isFinishing() || lastToast() != null);
        assertTrue(signUp.isFinishing());
        ActivityVerify verify = openNext(ActivityVerify.class);
        submit(verify, server.codeFor("09120000002"));
        waitFor(verify::isFinishing);
        assertEquals("ali_rezaei", App.currentUser.getUserName());
    }
}
