/*
 * Sets up the adviser's tabbed home screen: a toolbar showing the app name, then a ViewPager whose
 * adapter gets one ConsultFragment per UserConsultStatus value. Each tab is titled from the
 * consult_tabs string array, and the tabs follow the enum's declaration order.
 */
package com.norverio.phosphor.ui.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.enums.UserConsultStatus;

import app.adapter.FragmentTabAdapter;
import app.ui.base.BaseActivity;
import app.ui.consult.ConsultFragment;

/**
 * Home screen of adviser users: one consult-request tab per consult status.
 */
public class ActivityAdviser extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_pager);
        setLogTag(ActivityAdviser.class.getSimpleName());

        // This is a home screen, so the toolbar gets no up button.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);

        TabLayout tabLayout = findViewById(R.id.tabs);
        ViewPager viewPager = findViewById(R.id.viewpager);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        for (UserConsultStatus status : UserConsultStatus.values()) {
            adapter.fragments.add(ConsultFragment.newInstance(status));
            // The title is picked by ordinal, so consult_tabs must hold one title per status, in
            // the enum's order; an array shorter than the enum throws
            // ArrayIndexOutOfBoundsException.
            adapter.titles.add(getResources().getStringArray(R.array.consult_tabs)[status.ordinal()]);
        }
        viewPager.setAdapter(adapter);
        // This runs after setAdapter, so TabLayout builds its tabs from the adapter that is
        // already filled.
        tabLayout.setupWithViewPager(viewPager);
    }
}
