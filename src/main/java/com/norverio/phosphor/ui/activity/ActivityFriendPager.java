package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.Item;

import common.app.core.adapter.ViewPagerAdapter;
import app.ui.base.BaseActivity;
import common.app.core.ui.fragment.NotificationMemberListFragment;
import common.app.core.ui.fragment.RecallsFragment;
import app.ui.friend.FriendFragment;
import app.ui.friend.GroupListFragment;
import app.ui.friend.NotificationFragment;

/**
 * Tab host for the announcements page and, for non-advisers, four more social pages.
 */
public class ActivityFriendPager extends BaseActivity {
    public int selectedTab = 0;

    @Override
    public void onBackPressed() {
        g.a();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_pager);
        setToolbarTitle(getString(R.string.app_name));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Each page is added with its title right after it, so both lists stay index-aligned.
        ViewPagerAdapter adapter = new ViewPagerAdapter(k());
        NotificationFragment notificationFragment = new NotificationFragment();
        adapter.fragmentList.add(notificationFragment);
        adapter.titleList.add(getString(R.string.announcements));
        // Advisers get only the announcements page, so their pager has a single tab.
        if (!App.currentUser.isAdviser()) {
            RecallsFragment recallsFragment = new RecallsFragment();
            adapter.fragmentList.add(recallsFragment);
            adapter.titleList.add(getString(R.string.recall));
            FriendFragment friendFragment = new FriendFragment();
            adapter.fragmentList.add(friendFragment);
            adapter.titleList.add(getString(R.string.friends));
            NotificationMemberListFragment notificationMemberListFragment = new NotificationMemberListFragment();
            adapter.fragmentList.add(notificationMemberListFragment);
            adapter.titleList.add(getString(R.string.birthdays));
            GroupListFragment groupListFragment = new GroupListFragment();
            adapter.fragmentList.add(groupListFragment);
            adapter.titleList.add(getString(R.string.groups));
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // These indices follow the page order built above, and only non-advisers have tabs 1 to 4.
        tabLayout.b(0).a(R.drawable.ic_message);
        if (!App.currentUser.isAdviser()) {
            tabLayout.b(1).a(R.drawable.ic_recall);
            tabLayout.b(2).a(R.drawable.ic_friend);
            tabLayout.b(3).a(R.drawable.ic_giftbox);
            tabLayout.b(4).a(R.drawable.ic_group);
        }
        // The id of the passed Item picks the starting page; with no extra it stays 0, the
        // announcements page.
        Object object = getDataExtra();
        if (object != null) {
            Item item = (Item) object;
            selectedTab = item.getId();
        }
        // Page selection is posted 100 ms later rather than done at once.
        new Handler().postDelayed(() -> viewPager.setCurrentItem(selectedTab), 100);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
