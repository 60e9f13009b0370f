/*
 * Drives the clan screens against the in-process server, each step signed in as one of the
 * server's users through FunScreens. Most tests first set up state with direct API calls under a
 * mobile number, then open the clan menu (ActivityGroupGame) or the group play screen and click
 * items that open a RequestGameFragment list, the submit form or the clan search. Server replies
 * arrive on a background thread, so every check on a reply waits with waitFor, which keeps running
 * the main thread meanwhile. The tests cover making and editing a clan, searching, joining and
 * leaving, a staked group game, and rows that views are reused for.
 */
package com.norverio.phosphor.ui.activity;

import static app.game.request.FunScreens.click;
import static app.game.request.FunScreens.list;
import static app.game.request.FunScreens.message;
import static app.game.request.FunScreens.opened;
import static app.game.request.FunScreens.row;
import static app.game.request.FunScreens.text;
import static com.norverio.phosphor.Screens.idle;
import static com.norverio.phosphor.Screens.lastToast;
import static com.norverio.phosphor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.norverio.phosphor.R;
import com.norverio.phosphor.TestServer;
import com.norverio.phosphor.data.model.Item;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.game.request.FunScreens;
import app.game.request.ItemListDialog;
import app.game.request.RequestGameFragment;
import app.ui.friends.FunListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClanTest {
    @Rule
    public TestServer server = new TestServer();
    /**
     * Built with the test object, before the rule's before() has started a server, so FunScreens
     * gets the rule itself rather than its server field, which is only set once each test starts.
     */
    private final FunScreens screens = new FunScreens(server);

    /** The clan menu once the captain flag has built it; its item ids in order. */
    private ActivityGroupGame menu(String mobile, String ids) {
        // The expected ids are the menu items' ids run together: items with ids 0, 2, 5, 7 and 3
        // give "02573". The tests expect "02573" for a user who is not a captain and "14673" for a
        // captain.
        ActivityGroupGame menu = screens.open(mobile, ActivityGroupGame.class, new Item(3, "بازی گروهی"));
        // The adapter is only set once the server has answered, so reading it earlier would fail
        // on null.
        waitFor(() -> menu.recyclerView.getAdapter() != null);
        StringBuilder shown = new StringBuilder();
        for (Item item : ((FunListAdapter) menu.recyclerView.getAdapter()).items) shown.append(item.getId());
        assertEquals(ids, shown.toString());
        return menu;
    }

    /** The list a menu item opened once its answer came. */
    private static RequestGameFragment open(ActivityGroupGame menu, int position) {
        // The list is added only after the item's request is answered; it is read again after the
        // wait so the caller gets the list that now exists.
        click(menu.recyclerView, position);
        waitFor(() -> list(menu) != null);
        return list(menu);
    }

    @Test
    public void userMakesAClanAndAsCaptainEditsItAddsAndRemovesMembers() {
        // The user starts with no clan, so item 0 of the menu opens the form that makes one.
        ActivityGroupGame menu = menu("09120000002", "02573");
        click(menu.recyclerView, 0);
        ActivitySubmitForm form = opened(ActivitySubmitForm.class);
        form.titleInput.setText("شیرها");
        form.descInput.setText("گروه دوستان");
        form.submitButton.performClick();
        waitFor(form::isFinishing);
        assertEquals("گروه شیرها ساخته شد", lastToast());
        // Back on the menu, the menu is rebuilt for a captain, whose first item has id 1 as in
        // "14673"; the wait holds until that rebuild has happened.
        screens.back();
        waitFor(() -> ((FunListAdapter) menu.recyclerView.getAdapter()).items.get(0).getId() == 1);

        RequestGameFragment clan = open(menu, 0);
        assertEquals("شیرها", clan.clanTitleText.getText().toString());
        // A new clan has one member, its captain.
        assertEquals(1, clan.friendAdapter.getItemCount());
        // For the captain this button opens the same form as creation, now for editing.
        clan.editClanButton.performClick();
        form = opened(ActivitySubmitForm.class);
        form.titleInput.setText("شیرهای طلایی");
        form.submitButton.performClick();
        waitFor(form::isFinishing);
        assertEquals("اطلاعات گروه ویرایش شد", lastToast());

        // Each open() clicks the item again, so the list shows the clan as it is after the edit.
        open(menu, 0).addUserButton.performClick();
        ActivitySearch search = opened(ActivitySearch.class);
        search.searchEdit.setText("neda_karimi");
        // The search is started with a null view, as the click handler accepts.
        search.onSearchButtonClick(null);
        waitFor(search::isFinishing);
        assertEquals("neda_karimi به گروه اضافه شد", lastToast());

        RequestGameFragment members = open(menu, 0);
        assertEquals("شیرهای طلایی", members.clanTitleText.getText().toString());
        // Row 1 holds the member just added; row 0 is the captain.
        assertEquals("ندا کریمی", text(row(members.recyclerView, 1), R.id.tvTitleRow));
        // The row's icon removes the member; message(true) confirms the dialog it asks, and the
        // count falls back to the captain alone.
        row(members.recyclerView, 1).findViewById(R.id.ivIcon).performClick();
        message(true);
        waitFor(() -> members.friendAdapter.getItemCount() == 1);
    }

    @Test
    public void clansAreSearchedByPageJoinedAfterTheCaptainAcceptsAndLeft() throws Exception {
        // The clan is made by a direct call, so the searching user finds it without going through
        // the form.
        screens.call("09120000002", ApiEndpoint.CreateClan, "{\"title\":\"شیرها\",\"description\":\"گروه دوستان\"}");
        // Item 4 of a non-captain's menu opens the clan search, which loads its first page of 10
        // clans.
        click(menu("09120000003", "02573").recyclerView, 4);
        ActivitySearch search = opened(ActivitySearch.class);
        waitFor(() -> search.adapter.getItemCount() == 10);
        RecyclerView found = search.findViewById(R.id.rvClansList);
        // a closed clan's dialog is not shown again for the next clan
        click(found, 1);
        // Lets the clicked row's dialog show before it is read or dismissed.
        idle(10);
        ((ItemListDialog) search.listDialog).dismiss();
        click(found, 2);
        idle(10);
        // The second dialog must show clan 2's title, not that of the clan whose dialog was
        // dismissed.
        assertEquals(search.adapter.clans.get(2).getTitle(), ((ItemListDialog) search.listDialog).titleText.getText().toString());
        ((ItemListDialog) search.listDialog).dismiss();
        row(found, 0);
        // Scrolling far past the end loads the next page: 10 clans become 13.
        found.scrollBy(0, 10000);
        waitFor(() -> search.adapter.getItemCount() == 13);
        // An empty name is refused on the device with a toast, without a request.
        search.onSearchButtonClick(null);
        assertEquals("نام گروه را وارد کنید!", lastToast());
        search.searchEdit.setText("دلفین");
        search.onSearchButtonClick(null);
        // A name that matches no clan empties the list, and the one that matches the new clan
        // leaves it alone in row 0.
        waitFor(() -> search.adapter.getItemCount() == 0);
        search.searchEdit.setText("شیر");
        search.onSearchButtonClick(null);
        waitFor(() -> search.adapter.getItemCount() == 1);
        click(found, 0);
        idle(10);
        // Dialog item 0 sends a join request after confirming; item 1 below adds the clan to the
        // favourites.
        click(((ItemListDialog) search.listDialog).itemsRecyclerView, 0);
        message(true);
        waitFor(() -> "درخواست عضویت شما برای کاپیتان گروه شیرها ارسال شد".equals(lastToast()));
        click(found, 0);
        idle(10);
        click(((ItemListDialog) search.listDialog).itemsRecyclerView, 1);
        waitFor(() -> "گروه شیرها به لیست منتخب اضافه شد".equals(lastToast()));

        // The same menu for the captain: item 1 lists the join requests sent to the clan.
        ActivityGroupGame captain = menu("09120000002", "14673");
        RequestGameFragment requests = open(captain, 1);
        assertEquals("ندا کریمی", text(row(requests.recyclerView, 0), R.id.tvTitleRow));
        row(requests.recyclerView, 0).findViewById(R.id.tvAccept).performClick();
        // Accepting changes the row's ignore label to the accepted text once the reply arrives.
        waitFor(() -> "پذیرفته شد".equals(text(row(requests.recyclerView, 0), R.id.tvIgnore)));

        // A member who is not the captain still gets the non-captain menu.
        ActivityGroupGame member = menu("09120000003", "02573");
        // Item 2 lists the user's own join requests, now shown as accepted; the list is dismissed
        // before the next one is opened.
        RequestGameFragment mine = open(member, 2);
        assertEquals("پذیرفته شد", text(row(mine.recyclerView, 0), R.id.tvSubtitleRow));
        mine.dismiss();
        RequestGameFragment clan = open(member, 1);
        // Captain and new member; for a member the edit button is the leave button, confirmed with
        // message(true).
        assertEquals(2, clan.friendAdapter.getItemCount());
        assertEquals("خروج از گروه", clan.editClanButton.getText().toString());
        clan.editClanButton.performClick();
        message(true);
        waitFor(() -> "از گروه شیرها خارج شدید".equals(lastToast()));
    }

    @Test
    public void captainsPlayAGroupGameFromTheFavouritesAndBothListsShowTheResult() throws Exception {
        screens.call("09120000002", ApiEndpoint.CreateClan, "{\"title\":\"شیرها\",\"description\":\"گروه دوستان\"}");
        screens.call("09120000003", ApiEndpoint.CreateClan, "{\"title\":\"عقاب ها\",\"description\":\"بلند پرواز\"}");
        // The second clan's id is read back from its captain's clan info, sent with a null body,
        // and used to put that clan in the first captain's favourites.
        String eagles = JsonParser.parseString(screens.call("09120000003", ApiEndpoint.GetMyClanInfo, "null")).getAsJsonObject().get("id").toString();
        screens.call("09120000002", ApiEndpoint.AddClanToMyFavorites, "{\"id\":" + eagles + "}");

        // Item 0 of the play screen lists the favourite clans; the stake typed into
        // winnerCoinInput is sent when a row is clicked.
        ActivityGroupGamePlay play = screens.open("09120000002", ActivityGroupGamePlay.class, new Item(6, "بازی با گروه ها"));
        click(play.recyclerView, 0);
        waitFor(() -> list(play) != null);
        RequestGameFragment favourites = list(play);
        favourites.winnerCoinInput.setText("4");
        click(favourites.recyclerView, 0);
        waitFor(() -> "درخواست بازی برای گروه عقاب ها ارسال شد".equals(lastToast()));
        // The captain's server balance drops by the stake: 20 coins less 4 gives 16.
        assertEquals(16, screens.coins("09120000002"));

        ActivityGroupGamePlay other = screens.open("09120000003", ActivityGroupGamePlay.class, new Item(6, "بازی با گروه ها"));
        // Item 2 lists the game requests the other clan received.
        click(other.recyclerView, 2);
        waitFor(() -> list(other) != null);
        RequestGameFragment asked = list(other);
        assertEquals("گروه شیرها درخواست بازی دارد", text(row(asked.recyclerView, 0), R.id.tvTitleRow));
        // The first click accepts the request; only once its accepted flag is set does the second
        // click start the game, played by screens.play.
        row(asked.recyclerView, 0).findViewById(R.id.tvAccept).performClick();
        waitFor(() -> asked.gameAdapter.funs.get(0).isAccept());
        row(asked.recyclerView, 0).findViewById(R.id.tvAccept).performClick();
        // The first side to play gets no result until the opponent has answered.
        assertTrue(screens.play(true).endsWith("نتیجه پس از پاسخ حریف اعلام می شود"));

        ActivityGroupGamePlay mine = screens.open("09120000002", ActivityGroupGamePlay.class, new Item(6, "بازی با گروه ها"));
        click(mine.recyclerView, 1);
        waitFor(() -> list(mine) != null);
        // Item 1 lists the games the first captain sent; accepting the row plays their side, which
        // loses here.
        row(list(mine).recyclerView, 0).findViewById(R.id.tvAccept).performClick();
        assertTrue(screens.play(false).endsWith("گروه شما باخت"));
        click(mine.recyclerView, 1);
        waitFor(() -> list(mine) != null);
        assertEquals("وضعیت: باختید", text(row(list(mine).recyclerView, 0), R.id.tvSubtitleRow));
        // The losing captain's balance stays at 16, so the stake is not returned.
        assertEquals(16, screens.coins("09120000002"));
        assertEquals(19, screens.coins("09120000003"));
    }

    private static Drawable avatar(RequestGameFragment list, int position) {
        // The drawable of the avatar in the given row, as the list's view for that position shows
        // it now.
        return ((ImageView) row(list.recyclerView, position).findViewById(R.id.ivAvatar)).getDrawable();
    }

    @Test
    public void aMemberWithoutAnImageMovedIntoTheRowOfOneWithAnImageShowsThePlaceholder() throws Exception {
        // The server user with id 3 gets an image; the test then checks that the loaded avatar is
        // 4 pixels wide, which tells that image apart from the placeholder.
        server.server.userById("3").addProperty("image", server.server.putImage("avatar",
                new JsonPrimitive("iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGM4YWMDRwzEcQAREhQBbrqBkwAAAABJRU5ErkJggg==")));
        screens.call("09120000002", ApiEndpoint.CreateClan, "{\"title\":\"شیرها\",\"description\":\"گروه دوستان\"}");
        // Two members are added by user name, so the captain's list has the user with the image in
        // row 1 and a user without one after it.
        screens.call("09120000002", ApiEndpoint.AddMemberToMyClan, "{\"user\":{\"userName\":\"neda_karimi\"}}");
        screens.call("09120000002", ApiEndpoint.AddMemberToMyClan, "{\"user\":{\"userName\":\"moshaver_sadeghi\"}}");
        RequestGameFragment members = open(menu("09120000002", "14673"), 0);
        // Waits until the image has actually loaded into row 1.
        waitFor(() -> avatar(members, 1) instanceof BitmapDrawable && ((BitmapDrawable) avatar(members, 1)).getBitmap().getWidth() == 4);
        // Removing row 1 moves the member without an image into the row whose view showed the
        // image.
        row(members.recyclerView, 1).findViewById(R.id.ivIcon).performClick();
        message(true);
        waitFor(() -> members.friendAdapter.getItemCount() == 2);
        assertEquals("مریم صادقی", text(row(members.recyclerView, 1), R.id.tvTitleRow));
        // Gives any late image load time to land in the reused row before it is checked.
        idle(500);
        int placeholder = ContextCompat.getDrawable(members.getContext(), R.drawable.placeholder).getIntrinsicWidth();
        // The row must show the placeholder, compared by intrinsic width, not the previous
        // member's bitmap.
        assertEquals(placeholder, avatar(members, 1).getIntrinsicWidth());
    }

    @Test
    public void joinRequestsScrolledIntoRowsOfAnsweredOnesCanBeAnsweredAndAnsweredOnesAnswerNothing() throws Exception {
        screens.call("09120000002", ApiEndpoint.CreateClan, "{\"title\":\"شیرها\",\"description\":\"گروه دوستان\"}");
        String lions = "{\"id\":" + JsonParser.parseString(screens.call("09120000002", ApiEndpoint.GetMyClanInfo, "null")).getAsJsonObject().get("id") + "}";
        // Five rounds of one join request from the same user, each rejected by the captain, leave
        // five answered requests at positions 0 to 4.
        for (int i = 0; i < 5; i++) {
            screens.call("09120000003", ApiEndpoint.SendJoinRequestClan, lions);
            JsonArray joins = JsonParser.parseString(screens.call("09120000002", ApiEndpoint.MyClanJoinRequest, "null")).getAsJsonArray();
            screens.call("09120000002", ApiEndpoint.SetJoinRequestStatus, "{\"id\":" + joins.get(i).getAsJsonObject().get("id") + ",\"accept\":false}");
        }
        // Two more requests stay open, at positions 5 and 6, seven requests in all.
        screens.call("09120000003", ApiEndpoint.SendJoinRequestClan, lions);
        screens.call("09120000001", ApiEndpoint.SendJoinRequestClan, lions);

        RequestGameFragment requests = open(menu("09120000002", "14673"), 1);
        RecyclerView list = requests.recyclerView;
        // a screen two rows high: scrolled to the end, the open requests take rows that showed answered ones
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 250);
        // Scrolling far past the end shows the last rows in views that first showed answered rows.
        list.scrollBy(0, 10000);
        for (int position = 5; position < 7; position++) {
            View open = list.findViewHolderForAdapterPosition(position).itemView;
            assertEquals(View.VISIBLE, open.findViewById(R.id.tvAccept).getVisibility());
            // An open request must show its accept button and the plain reject label, not the
            // label of the answered row its view held.
            assertEquals("رد", text(open, R.id.tvIgnore));
        }
        // back at the top, the answer shown on an answered request answers no open one
        list.scrollBy(0, -10000);
        for (int position = 0; position < 2; position++) {
            View answered = list.findViewHolderForAdapterPosition(position).itemView;
            assertEquals("رد شد", text(answered, R.id.tvIgnore));
            // Clicking an answered row's label must send nothing for the open requests now bound
            // to other views.
            answered.findViewById(R.id.tvIgnore).performClick();
        }
        // Waits for an empty task on the executor that sends requests, so anything the clicks
        // queued before it has run before the server is asked.
        RequestSender.EXECUTOR.submit(() -> { }).get();
        int open = 0;
        for (com.google.gson.JsonElement join : JsonParser.parseString(screens.call("09120000002", ApiEndpoint.MyClanJoinRequest, "null")).getAsJsonArray()) {
            if (!join.getAsJsonObject().get("answered").getAsBoolean()) open++;
        }
        // Only the two last requests are still open: the clicks on answered rows answered nothing.
        assertEquals(2, open);
    }
}
