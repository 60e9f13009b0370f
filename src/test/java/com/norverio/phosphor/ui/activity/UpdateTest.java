/*
 * Robolectric tests of the update dialog on the main screen. Each test signs a number in on the
 * TestServer rule, builds ActivityMain and opens the dialog. It then clicks one of the dialog's
 * buttons and checks the intent that the click started. For the direct download it also checks
 * that the file was written.
 */
package com.norverio.phosphor.ui.activity;

import static com.norverio.phosphor.Screens.nextStarted;
import static com.norverio.phosphor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.norverio.phosphor.R;
import com.norverio.phosphor.TestServer;

import app.ui.dialog.DialogUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule
    public TestServer server = new TestServer();

    private ActivityMain main() {
        server.signIn("09120000002");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Takes one started intent off before the test acts, so that the nextStarted call in each
        // test reads the intent its own click caused.
        nextStarted();
        return main;
    }

    @Test
    public void directDownloadFetchesTheAppFileAndHandsItToTheInstaller() {
        ActivityMain main = main();
        main.showUpdateDialog();
        DialogUtils.dialog.findViewById(R.id.left).performClick();
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for, since a lambda
        // cannot assign a local. The download ends off the main thread, so the intent is waited
        // for rather than read once.
        waitFor(() -> (install[0] = nextStarted()) != null);

        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The download must have left a non-empty file at this path under the app's external files
        // folder.
        File apk = new File(main.getExternalFilesDir(null), "apk/phosphor-v.116.apk");
        assertTrue(apk.length() > 0);
    }

    @Test
    public void fromTheSiteOpensTheBrowserAndShareSendsTheShareText() {
        ActivityMain main = main();
        main.showUpdateDialog();
        DialogUtils.dialog.findViewById(R.id.right).performClick();
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:8080", browser.getDataString());

        main.shareApp();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:8080"));
    }
}
