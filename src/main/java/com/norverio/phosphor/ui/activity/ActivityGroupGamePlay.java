/*
 * Group-game menu opened from the clan hub. Three fixed entries either fetch favourite clans to
 * start a game or fetch group games with the myGames flag set or cleared. onReply matches each
 * reply by endpoint name, parses it with Gson and opens a RequestGameFragment list. The opening
 * Item's data string can name a notification, which sends the matching request at once or shows a
 * hint. Registration in onCreate and onStart, undone in onStop, lets replies reach onReply while
 * the screen is started.
 */
package com.norverio.phosphor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.Clan;
import com.norverio.phosphor.data.model.Fun;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.data.model.SendEventBus;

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

public class ActivityGroupGamePlay extends BaseActivity {
    public Item selectedItem;
    public RecyclerView recyclerView;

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
        // Registered before any request goes out, since a notification action below may send one
        // at once.
        App.register(this);
        List<Item> menuItems = new ArrayList<>();
        // Ids 6 to 8 belong to this screen and are the values the listener below switches on.
        menuItems.add(new Item(6, getString(R.string.FunGroupGameStartGameTitle), getString(R.string.FunGroupGameStartGameDesc), R.drawable.ic_play_game_with_friends));
        menuItems.add(new Item(7, getString(R.string.FunGroupGameMyGameRequestTitle), getString(R.string.FunGroupGameMyGameRequestDec), R.drawable.ic_my_requests));
        menuItems.add(new Item(8, getString(R.string.FunGroupGameGroupRequestTitle), getString(R.string.FunGroupGameGroupRequestDec), R.drawable.ic_other_requests));
        RecyclerView.Adapter adapter = new FunListAdapter(this, menuItems, (item, position) -> {
            switch (item.getId()) {
                case 6:
                    requestFavoriteClans();
                    break;

                case 7:
                    requestGroupGames(true);
                    break;

                case 8:
                    requestGroupGames(false);
                    break;

                default:
                    showToast("صفحه ای یافت نشد!!!");
                    break;
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // An incoming group request lists games with myGames false. An accepted request, or a
        // rejected clan request for the captain, lists them with myGames true. A result notice
        // only tells the user which entry to pick, and other strings do nothing.
        String action = selectedItem.getData();
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "notificationGameRequestGroup":
                    requestGroupGames(false);
                    break;

                case "notificationGameRequestGroupAccepted":
                case "notificationRejectClanRequestForCaptain":
                    requestGroupGames(true);
                    break;

                case "notificationGroupGameResultForCaptain":
                    showSimpleMessage("برای مشاهده نتیجه یکی از گزینه های '" + getString(R.string.FunGroupGameMyGameRequestTitle) + "' یا '" + getString(R.string.FunGroupGameGroupRequestTitle) + "' را انتخاب کنید.");
                    break;
            }
        }
    }

    public static void start(Context context, Object data) {
        Intent intent = new Intent(context, ActivityGroupGamePlay.class);
        intent.putExtra("data", (Serializable) data);
        context.startActivity(intent);
    }

    public void requestFavoriteClans() {
        RequestSender.sendRequest(this, ApiEndpoint.GetMyFavoritesClans, null);
    }

    /**
     * The Fun object carries only the myGames flag as the request body. Entry 7 sends true and
     * entry 8 sends false, both to GetGroupListGame, so one branch of onReply serves both.
     */
    public final void requestGroupGames(boolean myGames) {
        Fun gameListRequest = new Fun();
        gameListRequest.setMyGames(myGames);
        RequestSender.sendRequest(ActivityGroupGamePlay.this, ApiEndpoint.GetGroupListGame, gameListRequest);
    }

    @Override
    public void onStart() {
        super.onStart();
        App.register(this);
    }

    @Override
    public void onStop() {
        // Unregistering comes before super.onStop.
        App.unregisterIfRegistered(this);
        super.onStop();
    }

    /**
     * The favourite clans open the group game request list; the games open the game list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        if (reply.getBody() == null) {
            return;
        }
        // Replies for other endpoints also reach this method and are ignored.
        if (ApiEndpoint.GetMyFavoritesClans.name().equals(reply.getAction())) {
            ArrayList<Clan> clans = new Gson().fromJson(reply.getBody(), new TypeToken<ArrayList<Clan>>(){}.getType());
            RequestGameFragment.show(this, RequestGameFragment.ListType.GroupGame, clans);
        } else if (ApiEndpoint.GetGroupListGame.name().equals(reply.getAction())) {
            ArrayList<Fun> games = new Gson().fromJson(reply.getBody(), new TypeToken<ArrayList<Fun>>(){}.getType());
            RequestGameFragment.show(this, RequestGameFragment.ListType.GroupGameList, games);
        }
    }
}
