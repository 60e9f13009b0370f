/*
 * Searches either clans or users, as chosen by the "type" extra that launch sets next to the
 * "data" extra. In clan mode it lists clans page by page: onCreate asks for page 1, infinite
 * scroll and the search button ask for more, and onReply replaces or extends the adapter's list.
 * Tapping a clan offers to join it or add it to favorites. In user mode the search button sends
 * the typed user name to be added to the clan passed as data, and the reply to that closes the
 * screen.
 */
package com.norverio.phosphor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.Clan;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.enums.SearchType;
import com.norverio.phosphor.data.model.user.User;

import app.ui.friends.ClanAdapter;
import app.ui.friends.FunListAdapter;
import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseActivity;
import app.ui.dialog.DialogUtils;
import app.infinitescroll.InfiniteScroll;
import app.ui.listener.SearchDebounceWatcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivitySearch extends BaseActivity implements ClanAdapter.ClanListener, FunListAdapter.FunListListener {

    /**
     * One-based page of the clan list; the search button resets it to 1, scrolling increments it,
     * and onReply reads it to decide whether to clear the list.
     */
    public int page = 1;
    public SearchType searchType;
    public ClanAdapter adapter;
    public EditText searchEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Bundle extras = getIntent().getExtras();
        // With no extras, searchType is null.
        searchType = extras != null ?
                (SearchType) extras.getSerializable("type") : null;
        searchEdit = findViewById(R.id.edtSearchClan);
        final RecyclerView list = findViewById(R.id.rvClansList);
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new ClanAdapter(this, 2);
        list.setAdapter(adapter);
        App.register(this);
        String title = null;
        if (searchType.equals(SearchType.Clans)) {
            title = getString(R.string.activity_search_clan);
            adapter.mode = 1;
            // The first request uses a null title, for the first page with no filter.
            searchClans(null, page, false);
            // Each scroll to the end bumps page and requests it, with the title searched for (empty
            // before any search).
            new InfiniteScroll().attach(list, () -> {
                page++;
                searchClans(searchEdit.getText().toString().trim(), page, false);
            });
            // Typing is handed to a debounce watcher that receives this activity.
            searchEdit.addTextChangedListener(new SearchDebounceWatcher(this));
        } else if (searchType.equals(SearchType.Users)) {
            title = getString(R.string.activity_search_user);
            // User mode sends no request until the search button is pressed.
            searchEdit.setHint(getString(R.string.activity_search_user));
        }
        setupToolbar(title);
    }

    public void onSearchButtonClick(View v) {
        String query = searchEdit.getText().toString().trim();
        if (searchType.equals(SearchType.Clans)) {
            if (!TextUtils.isEmpty(query)) {
                // A new query starts at page 1, so its reply replaces the old results instead of
                // adding to them.
                page = 1;
                searchClans(query, page, true);
            } else showToast("نام گروه را وارد کنید!");
        } else if (searchType.equals(SearchType.Users)) {
            if (!TextUtils.isEmpty(query)) {
                // The clan comes from the "data" extra; without it nothing is sent.
                Clan clan = (Clan) getExtra("data");
                if (clan == null) return;
                User user = new User();
                user.setUserName(query);
                // The request carries only the clan id and a user that holds the typed user name.
                Clan request = new Clan();
                request.setId(clan.getId());
                request.setUser(user);
                RequestSender.sendRequest(this, ApiEndpoint.AddMemberToMyClan, request);
            } else showToast("نام کاربری را وارد کنید!");
        }
    }

    public static void launch(Context context, Object data, SearchType searchType) {
        Intent starter = new Intent(context, ActivitySearch.class);
        // data must be Serializable, or the cast throws ClassCastException.
        starter.putExtra("data", (Serializable) data);
        starter.putExtra("type", searchType);
        context.startActivity(starter);
    }

    @Override
    public void onClanAction(Clan request, int action) {
    }

    @Override
    public void onClanClick(Clan clan, int position) {
        List<Item> items = new ArrayList<>();
        // Both items carry the tapped position and clan, so onItemClick can get the clan back.
        items.add(new Item(position, clan, "پیوستن به گروه", R.drawable.ic_add_circle));
        items.add(new Item(position, clan,"افزودن به لیست منتخب", R.drawable.ic_bookmark));
        showItemsDialog(items, clan.getTitle());
    }

    @Override
    public void onItemClick(Item item, int action) {
        Clan clan = (Clan) item.getObject();
        // 0: join the clan, 1: add it to favorites
        switch (action) {
            case 0:
                String message = "درخواست عضویت شما در گروه " + clan.getTitle() +
                        " برای کاپیتان این گروه ارسال خواهد شد و بعد از تایید، به این گروه ملحق " +
                        "خواهید شد. \n آیا ادامه میدهید؟";
                DialogUtils.showDialog(this, "پیوستن به گروه", message, "بله", "خیر",
                        DialogUtils.DialogType.Normal, yesResult -> {
                            // Only a yes sends the join request; the answer arrives as a Boolean.
                            if ((boolean) yesResult) {
                                Clan request = new Clan();
                                request.setId(clan.getId());
                                RequestSender.sendRequest(this, ApiEndpoint.SendJoinRequestClan, request);
                            }
                        });

                break;

            case 1:
                Clan request = new Clan();
                request.setId(clan.getId());
                RequestSender.sendRequest(this, ApiEndpoint.AddClanToMyFavorites, request);
                break;
        }
        // Closes the items dialog after either action, even while the join confirmation is still
        // open.
        dismissDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        App.register(this);
    }

    @Override
    public void onStop() {
        App.unregisterIfRegistered(this);
        super.onStop();
    }

    /**
     * A first page replaces the clans shown and a later page adds to them; the other answers show
     * their message, and a user added to the clan closes the search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        String action = reply.getAction();
        // Replies without a body are ignored before any action is handled.
        if (reply.getBody() == null) {
            return;
        }
        if (ApiEndpoint.SearchClansList.name().equals(action)) {
            List<Clan> clans = new Gson().fromJson(reply.getBody(), new TypeToken<List<Clan>>(){}.getType());
            // page is read when the reply arrives, so the reply to a page-1 request clears the
            // list first.
            if (page == 1) {
                adapter.clans.clear();
            }
            adapter.clans.addAll(clans);
            adapter.notifyDataSetChanged();
        } else if (ApiEndpoint.AddMemberToMyClan.name().equals(action)) {
            // Shows the message taken from the body; adding a member is the only answer that
            // finishes the activity.
            showToast(RequestSender.messageOf(reply.getBody(), null));
            finish();
        } else if (ApiEndpoint.SendJoinRequestClan.name().equals(action) || ApiEndpoint.AddClanToMyFavorites.name().equals(action)) {
            showToast(RequestSender.messageOf(reply.getBody(), null));
        }
    }

    /**
     * Builds a Clan request holding the title and page and sends it as SearchClansList; the page
     * argument is sent, not the field.
     */
    public final void searchClans(String title, int page, boolean firstTime) {
        Clan request = new Clan();
        request.setTitle(title);
        request.setPage(page);
        RequestSender.sendRequest(this, ApiEndpoint.SearchClansList, request);
    }

}
