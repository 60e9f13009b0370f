/*
 * Robolectric tests cover consultation requests between a student and an adviser, both played
 * against TestServer's in-memory data. seedConsult puts a consult with id 7 for student "2"
 * straight into the server's "consults" array, adding an adviser id only when one is given.
 * adviserTab signs a user in and opens the Adviser tab of a fresh main screen. The tests read
 * state back from both the screens and the server record.
 */
package app.ui.consult;

import static com.norverio.phosphor.Screens.idle;
import static com.norverio.phosphor.Screens.lastToast;
import static com.norverio.phosphor.Screens.openNext;
import static com.norverio.phosphor.Screens.texts;
import static com.norverio.phosphor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.norverio.phosphor.R;
import com.norverio.phosphor.TestServer;
import com.norverio.phosphor.ui.activity.ActivityAdviser;
import com.norverio.phosphor.ui.activity.ActivityChat;
import com.norverio.phosphor.ui.activity.ActivityMain;
import com.norverio.phosphor.ui.activity.ActivitySplash;

import app.adapter.FragmentTabAdapter;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsultTest {
    @Rule
    public TestServer server = new TestServer();

    /** The student's home with the Adviser tab chosen. */
    private AdviserFragment adviserTab(String mobile) {
        server.signIn(mobile);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Selecting the tab through bottomNavigation runs the same listener as a tap; the idle
        // lets the adviser fragment appear.
        main.bottomNavigation.setSelectedItemId(R.id.navigationAdviser);
        idle(100);
        return (AdviserFragment) main.adviserFragment;
    }

    private void seedConsult(int status, String adviser) {
        // The JSON is built by string concatenation; the adviser property is left out when adviser
        // is null.
        server.server.data.getAsJsonArray("consults").add(JsonParser.parseString("{\"id\":7,\"student\":\"2\",\"statusType\":"
                + status + (adviser == null ? "" : ",\"adviser\":\"" + adviser + "\"") + ",\"createDate\":\"1403/02/01 10:00\"}"));
    }

    @Test
    public void studentRequestsAConsultationAndTheTabShowsItsState() {
        AdviserFragment tab = adviserTab("09120000002");
        // A fresh student starts with 3 free requests; after submitting the count drops to 2 and
        // the button stays disabled while the request waits.
        assertEquals("شما میتوانید 3 درخواست رایگان ارسال کنید", tab.tvSubtitle.getText().toString());
        tab.btnSubmit.performClick();
        waitFor(() -> tab.tvTimer.getText().toString().equals("در انتظار پذیرش مشاور"));
        assertFalse(tab.btnSubmit.isEnabled());
        waitFor(() -> tab.tvSubtitle.getText().toString().equals("شما میتوانید 2 درخواست رایگان ارسال کنید"));
    }

    @Test
    public void adviserStartsOnTheRequestsOpensTheChatAndEndsTheConsultationForBothSides() {
        // Status 1 with no adviser puts the consult in the adviser's waiting list.
        seedConsult(1, null);
        server.signIn("09120000001");
        Robolectric.buildActivity(ActivitySplash.class).setup();
        // The adviser starts from the splash screen; the idle lets it route to ActivityAdviser.
        idle(1500);
        ViewPager pager = openNext(ActivityAdviser.class).findViewById(R.id.viewpager);
        FragmentTabAdapter tabs = (FragmentTabAdapter) pager.getAdapter();
        ConsultFragment waiting = (ConsultFragment) tabs.getItem(0);
        waitFor(() -> waiting.consults.size() == 1);
        idle(100);
        assertTrue(texts(waiting.recycler).containsAll(Arrays.asList("علی رضایی", "در انتظار پذیرش مشاور")));

        waiting.recycler.getChildAt(0).performClick();
        // acceptingId goes back to 0 once accepting the clicked consult has finished.
        waitFor(() -> waiting.acceptingId == 0);
        ActivityChat chat = openNext(ActivityChat.class);
        // The chat group takes the consult's id 7, and its friend is student "2".
        assertEquals(7, chat.group.getId());
        assertTrue(chat.group.isAdviser() && !chat.isStudent);
        assertEquals("2", chat.group.getUserFriend().get(0).getId());
        // Menu item 4 ends the consultation; the confirmation dialog's left button confirms it.
        shadowOf(chat).clickMenuItem(4);
        ShadowDialog.getLatestDialog().findViewById(R.id.left).performClick();

        pager.setCurrentItem(2);
        idle(100);
        ConsultFragment done = (ConsultFragment) tabs.getItem(2);
        // The ended consult moves to tab 2 and leaves tab 0 empty, with its no-item view shown.
        waitFor(() -> done.consults.size() == 1 && done.consults.get(0).getStatus().equals("پایان یافته"));
        pager.setCurrentItem(0);
        waitFor(() -> waiting.consults.isEmpty() && waiting.layoutNoItem.getVisibility() == View.VISIBLE);

        // The student then sees the consult ended and can submit a new request.
        AdviserFragment student = adviserTab("09120000002");
        waitFor(() -> student.tvTimer.getText().toString().equals("پایان یافته"));
        assertTrue(student.btnSubmit.isEnabled());
    }

    @Test
    public void anAcceptedConsultationHoldsTheRequestAndOpensTheChatWithTheAdviser() {
        // Status 2 with adviser "1" makes the consult ongoing, so the student's request button
        // stays disabled.
        seedConsult(2, "1");
        AdviserFragment tab = adviserTab("09120000002");
        waitFor(() -> tab.tvTimer.getText().toString().equals("در حال مشاوره: مریم صادقی"));
        assertFalse(tab.btnSubmit.isEnabled());
        tab.tvTimer.performClick();
        ActivityChat chat = openNext(ActivityChat.class);
        assertTrue(chat.group.isAdviser() && chat.isStudent);
        assertEquals("1", chat.group.getUserFriend().get(0).getId());
    }

    @Test
    public void withNoFreeRequestLeftARequestCostsACoinAndWithoutCoinsItIsRefused() {
        // Both students lose their free requests, and the second also has no coins.
        server.server.userByMobile("09120000002").addProperty("freeConsultCount", 0);
        server.server.userByMobile("09120000003").addProperty("freeConsultCount", 0);
        server.server.userByMobile("09120000003").addProperty("coin", 0);
        AdviserFragment tab = adviserTab("09120000002");
        assertEquals(View.GONE, tab.tvSubtitle.getVisibility());
        tab.btnSubmit.performClick();
        waitFor(() -> !tab.btnSubmit.isEnabled());
        // The server record shows 19 coins after the paid request.
        assertEquals(19, server.server.userByMobile("09120000002").get("coin").getAsInt());

        AdviserFragment poor = adviserTab("09120000003");
        poor.btnSubmit.performClick();
        waitFor(() -> "سکه کافی ندارید".equals(lastToast()));
        idle(100);
        assertTrue(poor.btnSubmit.isEnabled());
        // A refused request leaves the button enabled and the status text hidden.
        assertEquals(View.INVISIBLE, poor.tvTimer.getVisibility());
    }
}
