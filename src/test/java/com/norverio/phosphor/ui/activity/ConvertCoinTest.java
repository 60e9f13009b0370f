/*
 * Checks the coin and gem conversion screen against the in-process server, for a user who starts
 * with 20 coins there. One test opens it from the main screen's box tab, stages conversions,
 * submits and checks that the current user and, after a pause and resume, the main screen's header
 * show the new balances. The other gives the local user more coins than the server has, so the
 * server refuses and nothing changes.
 */
package com.norverio.phosphor.ui.activity;

import static com.norverio.phosphor.Screens.idle;
import static com.norverio.phosphor.Screens.lastToast;
import static com.norverio.phosphor.Screens.openNext;
import static com.norverio.phosphor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.TestServer;
import com.norverio.phosphor.base.App;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConvertCoinTest {
    @Rule
    public TestServer server = new TestServer();

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void stagedGemsBecomeCoinsAndMainShowsTheNewBalancesOnReturn() {
        server.signIn("09120000002");
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain main = controller.get();
        main.bottomNavigation.setSelectedItemId(R.id.navigationBox);
        idle(100);
        main.boxFragment.getView().findViewById(R.id.tvConvertCoin).performClick();
        ActivityConvertCoin convert = openNext(ActivityConvertCoin.class);

        convert.convertToGemButton.performClick();
        // With only 20 coins the conversion to gems is refused on the device with a dialog, and
        // the coin count stays 20.
        assertEquals("تعداد سکه شما برای تبدیل کافی نیست!", dialogMessage());
        assertEquals("20", text(convert, R.id.tvCoinCount1));
        convert.convertToCoinButton.performClick();
        // Two staged conversions leave 0 gems and 100 coins to add.
        convert.convertToCoinButton.performClick();
        assertEquals("0", text(convert, R.id.tvGemCount2));
        assertEquals("100", text(convert, R.id.tvCoinCount2));
        convert.submitButton.performClick();
        waitFor(convert::isFinishing);
        // 20 coins plus the staged 100 give 120, and the gems are used up.
        assertEquals(120, App.currentUser.getCoin());
        assertEquals(0, App.currentUser.getGem());

        // Pausing and resuming the main screen makes it show the new balances from the current
        // user.
        controller.pause().resume();
        waitFor(() -> text(main, R.id.txtCoin).equals("120"));
        assertEquals("0", text(main, R.id.txtGem));
    }

    @Test
    public void aConversionTheServerRefusesKeepsTheScreenAndTheBalances() {
        // The coins are raised only in the local user; the server still holds 20, so two gem
        // conversions pass on the device but the submit is refused.
        server.signIn("09120000002").setCoin(250);
        ActivityConvertCoin convert = Robolectric.buildActivity(ActivityConvertCoin.class).setup().get();
        convert.convertToGemButton.performClick();
        convert.convertToGemButton.performClick();
        convert.submitButton.performClick();
        waitFor(() -> "تعداد سکه شما برای تبدیل کافی نیست!".equals(lastToast()));
        idle(100);
        assertFalse(convert.isFinishing());
        assertEquals(250, App.currentUser.getCoin());
        // The refusal leaves both the local balance of 250 and the server's 20 as they were, and
        // the screen open.
        assertEquals(20, server.server.userByMobile("09120000002").get("coin").getAsInt());
    }

    /**
     * Reads the message view of the latest dialog, where the device's own refusal shows.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessage)).getText().toString();
    }
}
