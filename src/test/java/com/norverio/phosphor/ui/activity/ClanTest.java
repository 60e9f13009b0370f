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

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.norverio.phosphor.R;
import com.norverio.phosphor.TestServer;
import com.norverio.phosphor.data.model.Item;

import app.api.ApiEndpoint;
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
    private final FunScreens screens = new FunScreens(server);

    /** The clan menu once the captain flag has built it; its item ids in order. */
    private ActivityGroupGame menu(String mobile, String ids) {
        ActivityGroupGame menu = screens.open(mobile, ActivityGroupGame.class, new Item(3, "بازی گروهی"));
        waitFor(() -> menu.recyclerView.getAdapter() != null);
        StringBuilder shown = new StringBuilder();
        for (Item item : ((FunListAdapter) menu.recyclerView.getAdapter()).items) shown.append(item.getId());
        assertEquals(ids, shown.toString());
        return menu;
    }

    /** The list a menu item opened once its answer came. */
    private static RequestGameFragment open(ActivityGroupGame menu, int position) {
        click(menu.recyclerView, position);
        waitFor(() -> list(menu) != null);
        return list(menu);
    }

    @Test
    public void userMakesAClanAndAsCaptainEditsItAddsAndRemovesMembers() {
        ActivityGroupGame menu = menu("09120000002", "02573");
        click(menu.recyclerView, 0);
        ActivitySubmitForm form = opened(ActivitySubmitForm.class);
        form.titleInput.setText("شیرها");
        form.descInput.setText("گروه دوستان");
        form.submitButton.performClick();
        waitFor(form::isFinishing);
        assertEquals("گروه شیرها ساخته شد", lastToast());
        screens.back();
        waitFor(() -> ((FunListAdapter) menu.recyclerView.getAdapter()).items.get(0).getId() == 1);

        RequestGameFragment clan = open(menu, 0);
        assertEquals("شیرها", clan.clanTitleText.getText().toString());
        assertEquals(1, clan.friendAdapter.getItemCount());
        clan.editClanButton.performClick();
        form = opened(ActivitySubmitForm.class);
        form.titleInput.setText("شیرهای طلایی");
        form.submitButton.performClick();
        waitFor(form::isFinishing);
        assertEquals("اطلاعات گروه ویرایش شد", lastToast());

        open(menu, 0).addUserButton.performClick();
        ActivitySearch search = opened(ActivitySearch.class);
        search.searchEdit.setText("neda_karimi");
        search.onSearchButtonClick(null);
        waitFor(search::isFinishing);
        assertEquals("neda_karimi به گروه اضافه شد", lastToast());

        RequestGameFragment members = open(menu, 0);
        assertEquals("شیرهای طلایی", members.clanTitleText.getText().toString());
        assertEquals("ندا کریمی", text(row(members.recyclerView, 1), R.id.tvTitleRow));
        row(members.recyclerView, 1).findViewById(R.id.ivIcon).performClick();
        message(true);
        waitFor(() -> members.friendAdapter.getItemCount() == 1);
    }

    @Test
    public void clansAreSearchedByPageJoinedAfterTheCaptainAcceptsAndLeft() throws Exception {
        screens.call("09120000002", ApiEndpoint.CreateClan, "{\"title\":\"شیرها\",\"description\":\"گروه دوستان\"}");
        click(menu("09120000003", "02573").recyclerView, 4);
        ActivitySearch search = opened(ActivitySearch.class);
        waitFor(() -> search.adapter.getItemCount() == 10);
        RecyclerView found = search.findViewById(R.id.rvClansList);
        row(found, 0);
        found.scrollBy(0, 10000);
        waitFor(() -> search.adapter.getItemCount() == 13);
        search.onSearchButtonClick(null);
        assertEquals("نام گروه را وارد کنید!", lastToast());
        search.searchEdit.setText("دلفین");
        search.onSearchButtonClick(null);
        waitFor(() -> search.adapter.getItemCount() == 0);
        search.searchEdit.setText("شیر");
        search.onSearchButtonClick(null);
        waitFor(() -> search.adapter.getItemCount() == 1);
        click(found, 0);
        idle(10);
        click(((ItemListDialog) search.listDialog).itemsRecyclerView, 0);
        message(true);
        waitFor(() -> "درخواست عضویت شما برای کاپیتان گروه شیرها ارسال شد".equals(lastToast()));
        click(found, 0);
        idle(10);
        click(((ItemListDialog) search.listDialog).itemsRecyclerView, 1);
        waitFor(() -> "گروه شیرها به لیست منتخب اضافه شد".equals(lastToast()));

        ActivityGroupGame captain = menu("09120000002", "14673");
        RequestGameFragment requests = open(captain, 1);
        assertEquals("ندا کریمی", text(row(requests.recyclerView, 0), R.id.tvTitleRow));
        row(requests.recyclerView, 0).findViewById(R.id.tvAccept).performClick();
        waitFor(() -> "پذیرفته شد".equals(text(row(requests.recyclerView, 0), R.id.tvIgnore)));

        ActivityGroupGame member = menu("09120000003", "02573");
        RequestGameFragment mine = open(member, 2);
        assertEquals("پذیرفته شد", text(row(mine.recyclerView, 0), R.id.tvSubtitleRow));
        mine.dismiss();
        RequestGameFragment clan = open(member, 1);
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
        String eagles = JsonParser.parseString(screens.call("09120000003", ApiEndpoint.GetMyClanInfo, "null")).getAsJsonObject().get("id").toString();
        screens.call("09120000002", ApiEndpoint.AddClanToMyFavorites, "{\"id\":" + eagles + "}");

        ActivityGroupGamePlay play = screens.open("09120000002", ActivityGroupGamePlay.class, new Item(6, "بازی با گروه ها"));
        click(play.recyclerView, 0);
        waitFor(() -> list(play) != null);
        RequestGameFragment favourites = list(play);
        favourites.winnerCoinInput.setText("4");
        click(favourites.recyclerView, 0);
        waitFor(() -> "درخواست بازی برای گروه عقاب ها ارسال شد".equals(lastToast()));
        assertEquals(16, screens.coins("09120000002"));

        ActivityGroupGamePlay other = screens.open("09120000003", ActivityGroupGamePlay.class, new Item(6, "بازی با گروه ها"));
        click(other.recyclerView, 2);
        waitFor(() -> list(other) != null);
        RequestGameFragment asked = list(other);
        assertEquals("گروه شیرها درخواست بازی دارد", text(row(asked.recyclerView, 0), R.id.tvTitleRow));
        row(asked.recyclerView, 0).findViewById(R.id.tvAccept).performClick();
        waitFor(() -> asked.gameAdapter.funs.get(0).isAccept());
        row(asked.recyclerView, 0).findViewById(R.id.tvAccept).performClick();
        assertTrue(screens.play(true).endsWith("نتیجه پس از پاسخ حریف اعلام می شود"));

        ActivityGroupGamePlay mine = screens.open("09120000002", ActivityGroupGamePlay.class, new Item(6, "بازی با گروه ها"));
        click(mine.recyclerView, 1);
        waitFor(() -> list(mine) != null);
        row(list(mine).recyclerView, 0).findViewById(R.id.tvAccept).performClick();
        assertTrue(screens.play(false).endsWith("گروه شما باخت"));
        click(mine.recyclerView, 1);
        waitFor(() -> list(mine) != null);
        assertEquals("وضعیت: باختید", text(row(list(mine).recyclerView, 0), R.id.tvSubtitleRow));
        assertEquals(16, screens.coins("09120000002"));
        assertEquals(19, screens.coins("09120000003"));
    }
}
