/*
 * Menu for playing with friends. Three fixed entries each open RequestGameFragment with a matching
 * list type. The Item passed as data gives the toolbar title. Its data string, when it names one
 * of two notification actions, opens the matching request list straight away. The menu is rebuilt
 * on every resume.
 */
package com.norverio.phosphor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.Item;

import app.ui.friends.FunListAdapter;
import app.ui.base.BaseActivity;
import app.game.request.RequestGameFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityFunFriend extends BaseActivity implements FunListAdapter.FunListListener {
    /**
     * The Item this screen was opened with; onCreate closes the screen when it is null.
     */
    public Item selectedItem;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_item);
        selectedItem = (Item) getData();
        if (selectedItem == null) {
            finish();
            showToast(getString(R.string.errApp));
            return;
        }
        setupToolbar(selectedItem.getTitle());
        recyclerView = findViewById(R.id.recyclerview);
        // A grid with one column, so the entries stack as a single list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        loadMenuItems();

        // An accepted-request notification opens my games and an incoming-request notification
        // opens others' games. Any other non-empty string leaves type null and opens nothing.
        String action = selectedItem.getData();
        if (!TextUtils.isEmpty(action)) {
            RequestGameFragment.ListType type = null;
            switch (action) {
                case "notificationGameRequestFriendAccepted":
                    type = RequestGameFragment.ListType.MyGame;
                    break;
                case "notificationGameRequestFriend":
                    type = RequestGameFragment.ListType.OtherGame;
                    break;
            }
            if (type != null) {
                RequestGameFragment.show(this, type);
            }
        }
    }

    public final void loadMenuItems() {
        List<Item> menuItems = new ArrayList<>();
        // Ids 1 to 3 are the values onItemClick switches on, so a change here needs the same
        // change there.
        menuItems.add(new Item(1, getString(R.string.FunFriendStartGameTitle), getString(R.string.FunFriendStartGameDes), R.drawable.ic_play_game_with_friends));
        menuItems.add(new Item(2, getString(R.string.FunFriendMyGameRequestTitle), getString(R.string.FunFriendMyGameRequestDec), R.drawable.ic_my_requests));
        menuItems.add(new Item(3, getString(R.string.FunFriendGameRequestTitle), getString(R.string.FunFriendGameRequestDec), R.drawable.ic_other_requests));
        // Each call builds a fresh adapter over a new list, with this activity as the click
        // listener.
        RecyclerView.Adapter adapter = new FunListAdapter(this, menuItems, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(Item item, int position) {
        RequestGameFragment.ListType type;
        // Any id other than 1 and 2 falls through to the other-games list, so every tap opens some
        // list.
        if (item.getId() == 1) {
            type = RequestGameFragment.ListType.UserFiend;
        } else if (item.getId() == 2) {
            type = RequestGameFragment.ListType.MyGame;
        } else {
            type = RequestGameFragment.ListType.OtherGame;
        }
        RequestGameFragment.show(this, type);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first open the menu is built twice.
        loadMenuItems();
    }

    public static void start(Context context, Object data) {
        Intent intent = new Intent(context, ActivityFunFriend.class);
        // data must be Serializable or null, or the cast throws ClassCastException in the caller.
        intent.putExtra("data", (Serializable) data);
        context.startActivity(intent);
    }
}
