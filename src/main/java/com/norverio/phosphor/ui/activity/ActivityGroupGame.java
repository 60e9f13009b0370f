package com.norverio.phosphor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.data.model.enums.SearchType;

import app.ui.friends.FunListAdapter;
import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseActivity;

import java.io.Serializable;

/**
 * Clan and group-game menu; each item id selects one action in onItemClick.
 */
public class ActivityGroupGame extends BaseActivity implements FunListAdapter.FunListListener {
    public Item selectedItem;
    public RecyclerView recyclerView;
    public boolean openMainOnBack = false;

    @Override
    public void onBackPressed() {
        // When set, ActivityMain is opened before the normal back handling runs.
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
        // Without the "data" extra the screen closes; the return keeps the rest of onCreate from
        // running.
        if (selectedItem == null) {
            finish();
            showToast(getString(R.string.errApp));
            return;
        }
        setupToolbar(selectedItem.getTitle());
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        ApiEndpoint type = ApiEndpoint.IsUserCaptain;
        RequestSender.sendRequest(this, type, null);
    }

    @Override
    public void onItemClick(Item item, int position) {
        // Ids 0 to 7 are handled; any other id shows a "page not found" error.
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
                // The item is passed on because ActivityGroupGamePlay closes itself when its
                // "data" extra is null.
                openGamePlay(item);
                break;

            case 7:
                ApiEndpoint type = ApiEndpoint.MyGroupGameList;
                RequestSender.sendRequest(this, type, null);
                break;

            default:
                showToast("صفحه ای یافت نشد!!!");
                break;
        }
    }

    public static void start(Context context, Object data) {
        Intent intent = new Intent(context, ActivityGroupGame.class);
        // data must be Serializable or this cast throws ClassCastException.
        intent.putExtra("data", (Serializable) data);
        context.startActivity(intent);
    }

    public void requestCanCreateClan() {
        ApiEndpoint type = ApiEndpoint.CanCreateClan;
        RequestSender.sendRequest(this, type, null);
    }

    public void requestMyClanInfo() {
        ApiEndpoint type = ApiEndpoint.GetMyClanInfo;
        RequestSender.sendRequest(this, type, null);
    }

    public void requestMyClan() {
        ApiEndpoint type = ApiEndpoint.GetMyClan;
        RequestSender.sendRequest(this, type, null);
    }

    public void requestMyJoinRequests() {
        ApiEndpoint type = ApiEndpoint.MyJoinRequests;
        RequestSender.sendRequest(this, type, null);
    }

    public void requestMyClanJoinRequest() {
        ApiEndpoint type = ApiEndpoint.MyClanJoinRequest;
        RequestSender.sendRequest(this, type, null);
    }

    public void openClanSearch() {
        ActivitySearch.launch(this, null, SearchType.Clans);
    }

    public void openGamePlay(Item item) {
        ActivityGroupGamePlay.start(this, item);
    }
}
