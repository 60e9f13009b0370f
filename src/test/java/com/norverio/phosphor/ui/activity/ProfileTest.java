/*
 * Drives the profile screen under Robolectric against the TestServer rule. Each test signs a
 * mobile number in, builds the activity, works its views and then checks both the server's record
 * and the app's stored user. Editing sends the name, city, birth date and a picked image on
 * submit, and the server's answer must replace App.currentUser and the database row. Signing out
 * is confirmed through the shared DialogUtils.dialog. It must empty the database and lead through
 * the splash to the welcome screen, and it must also work after the activity is recreated with the
 * dialog open.
 */
package com.norverio.phosphor.ui.activity;

import static com.norverio.phosphor.Screens.openNext;
import static com.norverio.phosphor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norverio.phosphor.R;
import com.norverio.phosphor.TestServer;
import com.norverio.phosphor.base.App;

import app.ui.dialog.DialogUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void editingTheProfileSendsItAndTheServersUserReplacesTheStoredOne() throws Exception {
        server.signIn("09120000002");
        ActivityProfile profile = Robolectric.buildActivity(ActivityProfile.class).setup().get();
        assertEquals("علی", ((EditText) profile.findViewById(R.id.txtName)).getText().toString());
        // The city list loads in the background. The test waits for it before typing the province
        // and city, because the server must end up with the numeric cityId 4 rather than the typed
        // name.
        waitFor(() -> profile.cities.size() > 0);

        ((EditText) profile.findViewById(R.id.txtName)).setText("علیرضا");
        ((EditText) profile.findViewById(R.id.edtProvince)).setText("اصفهان");
        ((EditText) profile.findViewById(R.id.edtCity)).setText("کاشان");
        // The month argument is zero-based: 1385, 2, 9 comes back from the server as 1385/03/09,
        // with the month plus one and zero-padded.
        profile.onDateSet(null, 1385, 2, 9);
        File picked = new File(profile.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Points the picker at this activity instance so the result handed to onActivityResult
        // below is handled by the profile under test.
        profile.imagePicker.activity = profile;
        // Hands the cached PNG back as a successful result with request code 103.
        profile.onActivityResult(103, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        profile.findViewById(R.id.btnSubmit).performClick();
        // Submitting is asynchronous; the screen finishing shows that the server has answered.
        waitFor(profile::isFinishing);

        JsonObject onServer = server.server.userByMobile("09120000002");
        assertEquals("علیرضا", onServer.get("name").getAsString());
        assertEquals(4, onServer.get("cityId").getAsInt());
        assertEquals("1385/03/09", onServer.get("birthDate").getAsString());
        // The server stores the upload under a new name and returns its own address for it, so
        // only the prefix is fixed.
        assertTrue(onServer.get("image").getAsString().startsWith("http://127.0.0.1:8080/Files/avatar-"));
        assertEquals("علیرضا", App.currentUser.getName());
        // The local database row takes the server's image address, not the picked file's URI.
        assertEquals(onServer.get("image").getAsString(), profile.app.getDatabase().userDao().getFirstUser().getImage());
    }

    @Test
    public void signingOutForgetsTheUserAndReturnsToTheStart() {
        server.signIn("09120000002");
        // Main is opened first so the test can check that signing out from the profile also
        // finishes it.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ActivityProfile profile = Robolectric.buildActivity(ActivityProfile.class).setup().get();
        profile.findViewById(R.id.btnSignOut).performClick();
        // The left button of the confirmation dialog confirms the sign-out.
        DialogUtils.dialog.findViewById(R.id.left).performClick();

        assertNull(profile.app.getDatabase().userDao().getFirstUser());
        assertTrue(profile.isFinishing());
        waitFor(main::isFinishing);
        // Signing out restarts at the splash. Idling 1500 ms lets its delay pass, after which the
        // splash must open the welcome screen.
        ActivitySplash splash = openNext(ActivitySplash.class);
        com.norverio.phosphor.Screens.idle(1500);
        openNext(ActivityWelcome.class);
    }

    @Test
    public void afterRecreationWithTheSignOutDialogOpenSigningOutClosesTheNewScreen() {
        server.signIn("09120000002");
        ActivityController<ActivityProfile> controller = Robolectric.buildActivity(ActivityProfile.class).setup();
        controller.get().findViewById(R.id.btnSignOut).performClick();
        // Recreating with the dialog open destroys the instance that showed it. The second click
        // below shows a fresh dialog from the new instance, and the assertions check that
        // confirming it finishes that new screen and still clears the stored user.
        controller.recreate();
        ActivityProfile profile = controller.get();
        profile.findViewById(R.id.btnSignOut).performClick();
        DialogUtils.dialog.findViewById(R.id.left).performClick();
        assertTrue(profile.isFinishing());
        assertNull(profile.app.getDatabase().userDao().getFirstUser());
    }
}
