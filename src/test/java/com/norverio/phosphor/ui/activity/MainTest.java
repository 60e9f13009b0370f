/*
 * Checks the main screen for a user signed in from the server's data: the header refreshes from
 * the server, the bottom tabs show and hide their fragments, a recreated screen still shows a tab
 * opened only afterwards, and each drawer entry starts its screen. Signing in stores the user in
 * the database and makes it current, and has to come before the screen is built, since the tests
 * read the current user's data from its header.
 */
package com.norverio.phosphor.ui.activity;

import static com.norverio.phosphor.Screens.idle;
import static com.norverio.phosphor.Screens.nextStarted;
import static com.norverio.phosphor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.norverio.phosphor.R;
import com.norverio.phosphor.TestServer;
import com.norverio.phosphor.data.model.Item;

import app.test.fragment.TestListFragment;
import app.ui.consult.CoinBoxFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Signs in first so the screen reads a stored, current user when it is created.
     */
    private ActivityMain open() {
        server.signIn("09120000002");
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    private static String text(ActivityMain main, int id) {
        // The fields read here are in the drawer's header view, not in the content.
        return ((TextView) main.headerView.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsTheUserRefreshedFromTheServerOnResume() {
        // The server's balance changes before the app opens, so the header shows 27 only once the
        // app has refreshed the user from the server.
        server.server.userByMobile("09120000002").addProperty("coin", 27);
        ActivityMain main = open();
        TextView coins = main.findViewById(R.id.txtCoin);
        waitFor(() -> coins.getText().toString().equals("27"));
        assertEquals("1", ((TextView) main.findViewById(R.id.txtGem)).getText().toString());
        assertEquals("علی رضایی", text(main, R.id.textUser));
        assertEquals("مقطع تحصیلی : هفتم", text(main, R.id.textCrossSection));
        assertEquals("2", text(main, R.id.textLevel));
        assertEquals("40/100", text(main, R.id.tvProgressLevel));
        // The refresh also stores the new balance in the database.
        assertEquals(27, main.app.getDatabase().userDao().getFirstUser().getCoin());
    }

    @Test
    public void bottomTabsSwitchTheShownFragment() {
        ActivityMain main = open();
        BottomNavigationView tabs = main.findViewById(R.id.navigation);
        tabs.setSelectedItemId(R.id.navigationTest);
        idle(100);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(main.testFragment instanceof TestListFragment && main.testFragment.isVisible());
        tabs.setSelectedItemId(R.id.navigationBox);
        idle(100);
        assertTrue(main.boxFragment instanceof CoinBoxFragment && main.boxFragment.isVisible());
        // A tab switch hides the fragment left behind rather than removing it.
        assertTrue(main.testFragment.isHidden());
    }

    @Test
    public void afterRecreationATabNeverOpenedBeforeShowsItsFragment() {
        server.signIn("09120000002");
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        // The screen is recreated before any other tab was opened, so the test fragment is first
        // made after recreation.
        controller.recreate();
        ActivityMain main = controller.get();
        main.bottomNavigation.setSelectedItemId(R.id.navigationTest);
        idle(100);
        assertTrue(main.testFragment instanceof TestListFragment && main.testFragment.isVisible());
        assertTrue(main.learnFragment.isHidden());
    }

    @Test
    public void everyDrawerEntryOpensItsScreen() {
        ActivityMain main = open();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The three arrays run in parallel: entry i must start screens[i], and each of the first
        // five carries an Item whose id is its index, 0 to 4.
        int[] ids = {R.id.nav_message, R.id.nav_recall, R.id.nav_friend, R.id.nav_birthday, R.id.nav_group,
                R.id.nav_exam, R.id.nav_lottery, R.id.nav_shop, R.id.nav_idea, R.id.nav_about};
        Class<?>[] screens = {ActivityFriendPager.class, ActivityFriendPager.class, ActivityFriendPager.class,
                ActivityFriendPager.class, ActivityFriendPager.class, ActivityExam.class, ActivityLottery.class,
                ActivityShop.class, ActivitySuggestion.class, ActivityAbout.class};
        int[] tabs = {0, 1, 2, 3, 4};
        // Takes one intent left from the screen's start off the queue, if there is one, so each
        // check reads the intent its drawer entry started.
        nextStarted();
        for (int i = 0; i < ids.length; i++) {
            main.onNavigationItemSelected(drawer.getMenu().findItem(ids[i]));
            Intent started = nextStarted();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i < tabs.length) assertEquals(tabs[i], ((Item) started.getSerializableExtra("data")).getId());
        }
    }
}
