/*
 * Shows the members of the group it receives, such as the one the chat's members menu passes,
 * through a FriendAdapter with a FriendChatListener; without data it closes with an error toast.
 */
package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.user.UserFriend;
import com.norverio.phosphor.data.model.user.UserGroup;

import app.adapter.FriendAdapter;
import app.ui.base.BaseActivity;
import app.ui.listener.FriendChatListener;

import java.util.List;

public class ActivityFriendList extends BaseActivity
{

    public FriendAdapter adapter;
    public RecyclerView friendList;
    public UserGroup group;

    public ActivityFriendList()
    {
        adapter = null;
        group = new UserGroup();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        LinearLayout noItemLayout = findViewById(R.id.layoutNoItem);
        friendList = findViewById(R.id.recyclerview);
        GridLayoutManager glm = new GridLayoutManager(this, 1);
        friendList.setLayoutManager(glm);
        {
            if (getData() != null)
            {
                group = (UserGroup) getData();
                // Members are shown as the group holds them; no request is made.
                List<UserFriend> friends = group.getUserFriend();
                adapter = new FriendAdapter(this, friends, new FriendChatListener(this));
                friendList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            else
            {
                finish();
                showToast(getString(R.string.errApp));
            }
        }
        // Runs on both paths, after group is replaced or while it is still the empty default.
        setupToolbar(group.getTitle());
    }


}
