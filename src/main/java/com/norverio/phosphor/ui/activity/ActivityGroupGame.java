/*
 * Clan hub for group games. On create and on each restart it asks the server whether the user is a
 * clan captain. The reply arrives in onReply and builds a menu that differs for captains and
 * others. Some entries open the search or game-play screen directly; the rest send requests whose
 * replies, matched in onReply by endpoint name, open a form or a RequestGameFragment list.
 * Registration through App.register in onCreate, onStart and onRestart, undone in onStop, keeps
 * onReply receiving while the screen is started.
 */
package com.norverio.phosphor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.Clan;
import com.norverio.phosphor.data.model.Fun;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.data.model.JoinRequest;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.enums.SearchType;

import app.ui.friends.FunListAdapter;
import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseActivity;
import app.game.request.RequestGameFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityGroupGame extends BaseActivity implements FunListAdapter.FunListListener {
    /**
     * The opening Item. Its title fills the toolbar, and a null closes the screen in onCreate.
     */
    public Item selectedItem;
    public RecyclerView recyclerView;
    /**
     * When true, back also opens the main activity before the normal back handling.
     */
    public boolean openMainOnBack = false;

    @Override
    public void onBackPressed() {
        if (openMainOnBack) {
            openActivity(ActivityMain.class);
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_item);
        selectedItem = (Item) getExtra("data");
        if (selectedItem == null) {
            finish();
            showToast(getString(R.string.errApp));
            return;
        }
        setupToolbar(selectedItem.getTitle());
        recyclerView = findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        // Registered before the captain request goes out, so the reply can reach onReply.
        App.register(this);
        // The list stays empty until this reply arrives, because loadMenuItems is called only from
        // onReply.
        RequestSender.sendRequest(this, ApiEndpoint.IsUserCaptain, null);
    }

    @Override
    public void onItemClick(Item item, int position) {
        // These ids match the ones loadMenuItems gives out. Ids 0, 1, 2, 4, 5 and 7 send requests
        // answered in onReply, 3 and 6 open screens directly, and anything else shows a not-found
        // toast.
        switch (item.getId()) {
            case 0:
                requestCanCreateClan();
                break;

            case 1:
                requestMyClanInfo();
                break;

            case 2:
                requestMyClan();
                break;

            case 3:
                openClanSearch();
                break;

            case 4:
                requestMyClanJoinRequest();
                break;

            case 5:
                requestMyJoinRequests();
                break;

            case 6:
                openGamePlay(item);
                break;

            case 7:
                RequestSender.sendRequest(this, ApiEndpoint.MyGroupGameList, null);
                break;

            default:
                showToast("صفحه ای یافت نشد!!!");
                break;
        }
    }

    public static void start(Context context, Object data) {
        Intent intent = new Intent(context, ActivityGroupGame.class);
        intent.putExtra("data", (Serializable) data);
        context.startActivity(intent);
    }

    public void requestCanCreateClan() {
        RequestSender.sendRequest(this, ApiEndpoint.CanCreateClan, null);
    }

    public void requestMyClanInfo() {
        RequestSender.sendRequest(this, ApiEndpoint.GetMyClanInfo, null);
    }

    public void requestMyClan() {
        RequestSender.sendRequest(this, ApiEndpoint.GetMyClan, null);
    }

    public void requestMyJoinRequests() {
        RequestSender.sendRequest(this, ApiEndpoint.MyJoinRequests, null);
    }

    public void requestMyClanJoinRequest() {
        RequestSender.sendRequest(this, ApiEndpoint.MyClanJoinRequest, null);
    }

    public void openClanSearch() {
        // Opens the search screen in clan mode with no starting data.
        ActivitySearch.launch(this, null, SearchType.Clans);
    }

    public void openGamePlay(Item item) {
        // The tapped item becomes the game-play screen's data, so its title becomes that screen's
        // toolbar title.
        ActivityGroupGamePlay.start(this, item);
    }

    @Override
    public void onStart() {
        super.onStart();
        App.register(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // A clan made, joined or left on another screen changes the menu; the reply may come
        // before onStart, so the screen listens first.
        App.register(this);
        RequestSender.sendRequest(this, ApiEndpoint.IsUserCaptain, null);
    }

    @Override
    public void onStop() {
        // Unregistering comes before super.onStop.
        App.unregisterIfRegistered(this);
        super.onStop();
    }

    /**
     * A captain manages his clan, its join requests and its games; any other user may make a clan,
     * see the clan he is in and his own join requests. Everyone may search clans.
     */
    public void loadMenuItems(boolean captain) {
        // Worked example: a captain gets ids 1, 4, 6, 7, 3 in that order, and any other user gets
        // 0, 2, 5, 7, 3. The group game list (7) and clan search (3) end both menus.
        List<Item> items = new ArrayList<>();
        if (captain) {
            items.add(new Item(1, getString(R.string.FunClanInfoTitle), getString(R.string.FunClanInfoDesc), R.drawable.ic_fun_group_player));
            items.add(new Item(4, getString(R.string.FunClanJoinRequestsTitle), getString(R.string.FunClanJoinRequestsDesc), R.drawable.ic_other_requests));
            items.add(new Item(6, getString(R.string.FunGroupGamePlayTitle), getString(R.string.FunGroupGamePlayDesc), R.drawable.ic_play_game_with_friends));
        } else {
            items.add(new Item(0, getString(R.string.FunGroupGameCreateClanTitle), getString(R.string.FunCreateClanDesc), R.drawable.ic_add_circle));
            items.add(new Item(2, getString(R.string.FunMyClanTitle), getString(R.string.FunMyClanDesc), R.drawable.ic_fun_group_player));
            items.add(new Item(5, getString(R.string.FunMyJoinRequestsTitle), getString(R.string.FunMyJoinRequestsDesc), R.drawable.ic_my_requests));
        }
        items.add(new Item(7, getString(R.string.FunGroupGameListTitle), getString(R.string.FunGroupGameListDesc), R.drawable.ic_fun_friend_player));
        items.add(new Item(3, getString(R.string.activity_search_clan), getString(R.string.FunClanSearchDesc), R.drawable.ic_group));
        // A new adapter replaces the old one on each captain reply, so a restart rebuilds the menu
        // from scratch.
        recyclerView.setAdapter(new FunListAdapter(this, items, this));
    }

    /**
     * The captain flag builds the menu; the other answers open the form or the list they are for.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        String action = reply.getAction();
        // A reply with a null body is dropped for every action.
        if (reply.getBody() == null) {
            return;
        }
        Gson gson = new Gson();
        if (ApiEndpoint.IsUserCaptain.name().equals(action)) {
            // The body is read as a JSON boolean; for example, "true" builds the captain menu.
            loadMenuItems(gson.fromJson(reply.getBody(), Boolean.class));
        } else if (ApiEndpoint.CanCreateClan.name().equals(action)) {
            // Any non-null reply to this endpoint opens the create-clan form; the body's content
            // is not examined.
            ActivitySubmitForm.launch(this, null, ActivitySubmitForm.Mode.CREATE_CLAN);
        } else if (ApiEndpoint.GetMyClanInfo.name().equals(action)) {
            RequestGameFragment.show(this, RequestGameFragment.ListType.ClanInfo, gson.fromJson(reply.getBody(), Clan.class));
        } else if (ApiEndpoint.GetMyClan.name().equals(action)) {
            RequestGameFragment.show(this, RequestGameFragment.ListType.Clan, gson.fromJson(reply.getBody(), Clan.class));
        } else if (ApiEndpoint.MyClanJoinRequest.name().equals(action) || ApiEndpoint.MyJoinRequests.name().equals(action)) {
            // The TypeToken keeps the JoinRequest element type that Gson needs to fill a generic
            // ArrayList.
            ArrayList<JoinRequest> requests = gson.fromJson(reply.getBody(), new TypeToken<ArrayList<JoinRequest>>(){}.getType());
            RequestGameFragment.show(this, RequestGameFragment.ListType.JoinRequest, requests);
        } else if (ApiEndpoint.MyGroupGameList.name().equals(action)) {
            // Uses the same GroupGameList type that ActivityGroupGamePlay uses for its game lists.
            ArrayList<Fun> games = gson.fromJson(reply.getBody(), new TypeToken<ArrayList<Fun>>(){}.getType());
            RequestGameFragment.show(this, RequestGameFragment.ListType.GroupGameList, games);
        }
    }
}
