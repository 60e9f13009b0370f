/*
 * Shows a tabbed pager of social screens: an announcements tab for every user, plus recall,
 * friends, birthdays and groups tabs only when the current user is not an adviser. Fragments and
 * their titles go into the adapter's two lists in the same order, and tab icons are then set by
 * index, so the list order and the adviser check must stay in step. An Item passed as data picks
 * the starting tab by its id.
 */
package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.Item;

import app.adapter.FragmentTabAdapter;
import app.ui.base.BaseActivity;
import app.ui.consult.BirthdayFragment;
import app.ui.consult.RecallFragment;
import app.ui.friend.FriendFragment;
import app.ui.friend.GroupListFragment;
import app.ui.friend.NotificationFragment;

public class ActivityFriendPager extends BaseActivity {
    /**
     * Index of the tab shown at start; it stays 0 unless the incoming Item's id replaces it. For
     * an adviser, index 0 is the only tab.
     */
    public int selectedTab = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_pager);
        setupToolbar(getString(R.string.app_name));
        TabLayout tabLayout = findViewById(R.id.tabs);
        final ViewPager viewPager = findViewById(R.id.viewpager);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        NotificationFragment notificationFragment = new NotificationFragment();
        adapter.fragments.add(notificationFragment);
        adapter.titles.add(getString(R.string.announcements));
        // Each fragment is added together with its title, so the title at an index labels the
        // fragment at that index.
        if (!App.currentUser.isAdviser()) {
            RecallFragment recallsFragment = new RecallFragment();
            adapter.fragments.add(recallsFragment);
            adapter.titles.add(getString(R.string.recall));
            FriendFragment friendFragment = new FriendFragment();
            adapter.fragments.add(friendFragment);
            adapter.titles.add(getString(R.string.friends));
            BirthdayFragment birthdayFragment = new BirthdayFragment();
            adapter.fragments.add(birthdayFragment);
            adapter.titles.add(getString(R.string.birthdays));
            GroupListFragment groupListFragment = new GroupListFragment();
            adapter.fragments.add(groupListFragment);
            adapter.titles.add(getString(R.string.groups));
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Tabs exist only after setupWithViewPager, so icons are set afterwards; indices 1 to 4
        // exist only for non-advisers, which is why the same check guards them.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_message);
        if (!App.currentUser.isAdviser()) {
            tabLayout.getTabAt(1).setIcon(R.drawable.ic_recall);
            tabLayout.getTabAt(2).setIcon(R.drawable.ic_friend);
            tabLayout.getTabAt(3).setIcon(R.drawable.ic_giftbox);
            tabLayout.getTabAt(4).setIcon(R.drawable.ic_group);
        }
        Object object = getData();
        if (object != null) {
            Item item = (Item) object;
            selectedTab = item.getId();
        }
        // The switch runs 100 ms later with selectedTab as it stands then. ViewPager clamps an
        // out-of-range index, so an adviser opened with id 3 stays on tab 0.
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
