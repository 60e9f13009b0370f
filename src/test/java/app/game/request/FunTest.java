/*
 * End-to-end Robolectric tests of the fun section against a TestServer, driven through FunScreens
 * as real users would. They cover paying the entry fee, the one-coin and random games, a friend
 * game played by both sides, refused coin amounts, a game left in the middle of a question, and
 * recycled rows in the game-request list. Two fixture users are told apart by mobile number, and
 * FunScreens shows one screen at a time, stopping the previous user's screen. Coin checks compare
 * App.currentUser with the server's copy, so both sides of each coin change are covered.
 */
package app.game.request;

import static app.game.request.FunScreens.click;
import static app.game.request.FunScreens.list;
import static app.game.request.FunScreens.message;
import static app.game.request.FunScreens.row;
import static app.game.request.FunScreens.text;
import static com.norverio.phosphor.Screens.idle;
import static com.norverio.phosphor.Screens.lastToast;
import static com.norverio.phosphor.Screens.nextStarted;
import static com.norverio.phosphor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.TestServer;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.ui.activity.ActivityFun;
import com.norverio.phosphor.ui.activity.ActivityFunFriend;
import com.norverio.phosphor.ui.activity.ActivityMain;

import app.api.ApiEndpoint;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProgressDialog;

@RunWith(RobolectricTestRunner.class)
public class FunTest {
    @Rule
    public TestServer server = new TestServer();
    /**
     * This relies on server being created first; JUnit rule fields are plain fields, initialised
     * in declaration order.
     */
    private final FunScreens screens = new FunScreens(server);

    /** The home screen of the user with the Fun tab chosen. */
    private FunFragment funTab(String mobile, boolean entered) {
        // The flag is set on the server before the screen opens, so from its first load the tab
        // shows either the pay panel (false) or the game list (true).
        server.server.userByMobile(mobile).addProperty("enteredFunSection", entered);
        ActivityMain main = screens.open(mobile, ActivityMain.class, null);
        main.bottomNavigation.setSelectedItemId(R.id.navigationFun);
        // Lets the work posted by the tab switch run before funFragment is read.
        idle(100);
        return (FunFragment) main.funFragment;
    }

    private ActivityFunFriend friendMenu(String mobile) {
        return screens.open(mobile, ActivityFunFriend.class, new Item(2, "بازی با دوستان"));
    }

    @Test
    public void payingEntersTheFunSectionAndShowsTheFourModes() {
        FunFragment fun = funTab("09120000002", false);
        assertEquals(View.VISIBLE, fun.layoutPayCoin.getVisibility());
        fun.btnPay.performClick();
        // The list adapter is set only once the pay reply comes back, so this wait covers the
        // whole round trip.
        waitFor(() -> fun.recyclerView.getAdapter() != null);
        assertEquals(View.GONE, fun.layoutPayCoin.getVisibility());
        // Four game modes; the other tests use position 0 for the one-coin game and position 3 for
        // the random game.
        assertEquals(4, fun.recyclerView.getAdapter().getItemCount());
        // The same balance locally and on the server shows that the payment was applied to both.
        assertEquals(15, App.currentUser.getCoin());
        assertEquals(15, screens.coins("09120000002"));
    }

    @Test
    public void oneCoinGameAsksAQuestionAndPaysTwoCoinsForTheRightAnswer() {
        // Position 0 is the one-coin game. play answers every question correctly and returns the
        // text of the closing dialog, which names the two-coin prize.
        click(funTab("09120000002", true).recyclerView, 0);
        assertEquals("پاسخ شما درست بود و 2 سکه گرفتید", screens.play(true));
        assertEquals(21, screens.coins("09120000002"));
        assertEquals(21, App.currentUser.getCoin());
    }

    @Test
    public void randomGameFindsAnOpponentAndTheSecondAnswerEndsIt() {
        click(funTab("09120000002", true).recyclerView, 3);
        // The random game shows a progress dialog while it looks for an opponent, and the dialog
        // is gone once the game has been played.
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
        String first = screens.play(true);
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        // The first player sees only their own score; the outcome waits for the opponent's
        // answers.
        assertEquals("پاسخ های درست شما: 3 از 3\nنتیجه پس از پاسخ حریف اعلام می شود", first);
        // The second user picks the same mode and plays into the waiting game, answering
        // everything wrong, so their result is a loss.
        click(funTab("09120000003", true).recyclerView, 3);
        assertEquals("پاسخ های درست شما: 0 از 3\nشما باختید", screens.play(false));
        assertEquals(22, screens.coins("09120000002"));
        assertEquals(13, screens.coins("09120000003"));
    }

    @Test
    public void friendGameIsRequestedAcceptedPlayedByBothAndShowsTheResult() {
        ActivityFunFriend menu = friendMenu("09120000002");
        // Menu position 0 opens the list of friends who can be challenged.
        click(menu.recyclerView, 0);
        RequestGameFragment start = list(menu);
        waitFor(() -> start.friendAdapter.getItemCount() == 1);
        // A stake of 5 coins, above the minimum of 3 that the refusal test checks.
        start.winnerCoinInput.setText("5");
        click(start.recyclerView, 0);
        waitFor(() -> "درخواست بازی برای neda_karimi ارسال شد".equals(lastToast()));
        // The requester's balance is checked as soon as the request is sent, before the friend has
        // answered.
        assertEquals(15, App.currentUser.getCoin());

        menu = friendMenu("09120000003");
        // Position 2 lists requests from others; position 1, used below, lists the user's own
        // games.
        click(menu.recyclerView, 2);
        RequestGameFragment others = list(menu);
        waitFor(() -> others.gameAdapter.getItemCount() == 1);
        assertEquals("ali_rezaei درخواست بازی دارد", text(row(others.recyclerView, 0), R.id.tvTitleRow));
        // The first tap accepts the request; once the row's model reports it as accepted, a second
        // tap on the same button starts the game.
        row(others.recyclerView, 0).findViewById(R.id.tvAccept).performClick();
        waitFor(() -> others.gameAdapter.funs.get(0).isAccept());
        row(others.recyclerView, 0).findViewById(R.id.tvAccept).performClick();
        // The accepting player finishes first, so only their own score is shown and the outcome is
        // left open.
        assertTrue(screens.play(true).endsWith("نتیجه پس از پاسخ حریف اعلام می شود"));

        menu = friendMenu("09120000002");
        click(menu.recyclerView, 1);
        RequestGameFragment mine = list(menu);
        waitFor(() -> mine.gameAdapter.getItemCount() == 1);
        // The requester starts the accepted game from their own list and loses by answering wrong;
        // reopening that list then shows the game as lost.
        row(mine.recyclerView, 0).findViewById(R.id.tvAccept).performClick();
        assertTrue(screens.play(false).endsWith("شما باختید"));
        click(menu.recyclerView, 1);
        RequestGameFragment result = list(menu);
        waitFor(() -> result.gameAdapter.getItemCount() == 1);
        assertEquals("وضعیت: باختید", text(row(result.recyclerView, 0), R.id.tvSubtitleRow));
        assertEquals(15, screens.coins("09120000002"));
        assertEquals(20, screens.coins("09120000003"));
    }

    @Test
    public void missingCoinsAndAWinnerCoinUnderThreeOrBeyondAnIntAreRefused() {
        // With only 2 coins, the entry payment is refused by a toast and the pay panel stays
        // visible.
        server.server.userByMobile("09120000002").addProperty("coin", 2);
        FunFragment fun = funTab("09120000002", false);
        fun.btnPay.performClick();
        waitFor(() -> "سکه کافی ندارید".equals(lastToast()));
        assertEquals(View.VISIBLE, fun.layoutPayCoin.getVisibility());

        // At 0 coins, the one-coin game is refused in a dialog, and the random game closes its
        // progress dialog without starting a game screen.
        server.server.userByMobile("09120000002").addProperty("coin", 0);
        fun = funTab("09120000002", true);
        click(fun.recyclerView, 0);
        assertEquals("سکه کافی ندارید", message(true));
        click(fun.recyclerView, 3);
        waitFor(() -> !ShadowProgressDialog.getLatestDialog().isShowing());
        // A null here means no activity was launched.
        assertNull(nextStarted());

        ActivityFunFriend menu = friendMenu("09120000003");
        click(menu.recyclerView, 0);
        RequestGameFragment start = list(menu);
        waitFor(() -> start.friendAdapter.getItemCount() == 1);
        // 2 is below the minimum stake of 3 and is refused at once by a toast.
        start.winnerCoinInput.setText("2");
        click(start.recyclerView, 0);
        assertEquals("حداقل سکه برای شروع بازی ۳ عدد میباشد.", lastToast());
        // 99999999999 is larger than Integer.MAX_VALUE (2147483647), so it cannot be read as an
        // int and gets a different toast from the one for a low stake.
        start.winnerCoinInput.setText("99999999999");
        click(start.recyclerView, 0);
        assertEquals("تعداد سکه معتبر نیست", lastToast());
        // After a short wait, the balance shows that neither refused stake was charged.
        idle(500);
        assertEquals(15, screens.coins("09120000003"));
    }

    @Test
    public void aPickedAnswerWaitsWhileTheGameIsLeftAndMovesOnWhenTheUserComesBack() {
        // a pick, then the game screen closed before the next question: nothing runs on without it
        click(funTab("09120000002", true).recyclerView, 3);
        // openedScreen returns the controller, so the test can stop and destroy the game screen
        // itself.
        ActivityController<ActivityFun> closed = FunScreens.openedScreen(ActivityFun.class);
        ((QuestionFragment) closed.get().getCurrentFragment()).option1Layout.performClick();
        // The screen is destroyed right after the pick, before the delay that would move to the
        // next question has passed.
        closed.pause().stop().destroy();
        // If a delayed step still reached the destroyed screen, this idle would throw and the test
        // would fail.
        idle(3000);

        // the same game again: a pick, then another screen over it before the next question
        click(funTab("09120000002", true).recyclerView, 3);
        ActivityController<ActivityFun> screen = FunScreens.openedScreen(ActivityFun.class);
        QuestionFragment questions = (QuestionFragment) screen.get().getCurrentFragment();
        questions.option1Layout.performClick();
        screen.pause().stop();
        // 40000 is far longer than the 2000 that play waits after each answer, yet the question
        // index has to stay at 0 while the screen is stopped.
        idle(40000);
        assertEquals(0, questions.questionIndex);
        screen.restart().resume();
        idle(2000);
        // Once the screen resumes, the pending move runs within the usual 2000 and the index
        // becomes 1.
        assertEquals(1, questions.questionIndex);
    }

    @Test
    public void recycledGameRowsShowTheRequestTheyNowHold() throws Exception {
        for (int i = 0; i < 5; i++) {
            // Five one-question requests with the minimum stake of 3 are made straight on the
            // server, skipping the screens, to set up the list.
            screens.call("09120000002", ApiEndpoint.RequestGame, "{\"winnerCoin\":3,\"questionCount\":1,\"time\":5,\"clan2\":{\"user\":{\"id\":\"3\"}}}");
        }
        JsonArray asked = JsonParser.parseString(screens.call("09120000003", ApiEndpoint.GetListGame, "{\"myGames\":false}")).getAsJsonArray();
        // The request at index 1 becomes a running game and the one at index 3 an ended one; the
        // ids are kept as JSON text so they can be spliced into request bodies.
        String running = asked.get(1).getAsJsonObject().get("id").toString(), ended = asked.get(3).getAsJsonObject().get("id").toString();
        screens.call("09120000003", ApiEndpoint.AcceptRequestGame, "{\"id\":" + running + ",\"accept\":true}");
        screens.call("09120000003", ApiEndpoint.AcceptRequestGame, "{\"id\":" + ended + ",\"accept\":true}");
        // Both players send empty answer lists for the second game, so it ends with neither player
        // scoring, and the list shows it as a tie.
        screens.call("09120000002", ApiEndpoint.SendAnswerQuestion, "{\"id\":" + ended + ",\"question\":[]}");
        screens.call("09120000003", ApiEndpoint.SendAnswerQuestion, "{\"id\":" + ended + ",\"question\":[]}");

        ActivityFunFriend menu = friendMenu("09120000003");
        click(menu.recyclerView, 2);
        RequestGameFragment others = list(menu);
        waitFor(() -> others.gameAdapter.getItemCount() == 5);
        // An accepted game that is still running shows no ignore button.
        assertEquals(View.GONE, row(others.recyclerView, 1).findViewById(R.id.tvIgnore).getVisibility());
        assertEquals("وضعیت: مساوی", text(row(others.recyclerView, 3), R.id.tvSubtitleRow));
        // the first request is turned down: each row below moves up into the row above it
        row(others.recyclerView, 0).findViewById(R.id.tvIgnore).performClick();
        // Turning a request down removes its row, so five rows become four.
        waitFor(() -> others.gameAdapter.getItemCount() == 4);
        // Position 1 now holds the request that was at position 2 and is still waiting, so its
        // recycled view must show the ignore button again, even though that position showed a
        // running game before.
        View request = row(others.recyclerView, 1);
        assertEquals("ali_rezaei درخواست بازی دارد", text(request, R.id.tvTitleRow));
        assertEquals(View.VISIBLE, request.findViewById(R.id.tvIgnore).getVisibility());
        // Position 3 now holds what was the fifth request, so its card must be reset to white
        // instead of keeping the look of the ended game shown there before.
        assertEquals(Color.WHITE, ((CardView) row(others.recyclerView, 3)).getCardBackgroundColor().getDefaultColor());
    }
}
