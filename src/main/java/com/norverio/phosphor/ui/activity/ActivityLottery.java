/*
 * Lists the user's lotteries fetched from the server. A request goes out on every resume and on
 * the toolbar refresh item. The reply reaches onReply, is parsed with Gson and shown through a new
 * LotteryAdapter, and the no-item layout is visible only when the list is empty. The screen
 * receives replies between onStart and onStop.
 */
package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.Lottery;
import com.norverio.phosphor.data.model.SendEventBus;

import app.adapter.LotteryAdapter;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class ActivityLottery extends BaseActivity {
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        LinearLayout layoutNoItem = findViewById(R.id.layoutNoItem);
        recyclerView = findViewById(R.id.recyclerview);
        // A grid with one column, so lotteries stack as a single list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        setupToolbar("قرعه کشی");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The refresh item has id 0, which onOptionsItemSelected checks, and shows only its icon
        // because its title is empty.
        menu.add(Menu.FIRST, 0, 0, "").setIcon(R.drawable.ic_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // A refresh only sends the request; the list changes when the reply arrives.
        if (id == 0) {
            requestLottery();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onStart, so registration is in place before this request goes out.
        requestLottery();
    }

    @Override
    public void onStart() {
        super.onStart();
        App.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        App.unregisterIfRegistered(this);
    }

    /**
     * The server's lotteries for the user, or the no-item view when there are none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        if (ApiEndpoint.GetLottery.name().equals(reply.getAction()) && reply.getBody() != null) {
            List<Lottery> lotteries = new Gson().fromJson(reply.getBody(), new TypeToken<List<Lottery>>() {
            }.getType());
            recyclerView.setAdapter(new LotteryAdapter(lotteries));
            // Example: an empty JSON array gives an empty adapter and makes the no-item layout
            // visible.
            findViewById(R.id.layoutNoItem).setVisibility(lotteries.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public void requestLottery() {
        // The current user object is sent as the request body.
        RequestSender.sendRequest(ActivityLottery.this, ApiEndpoint.GetLottery, App.currentUser);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the screen, without calling super.
        finish();
    }
}
