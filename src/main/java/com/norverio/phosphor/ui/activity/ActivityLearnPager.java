package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import b.y.z;

import com.google.android.material.tabs.TabLayout;
import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.TapTargetModel;
import com.norverio.phosphor.data.model.content.ContentGroup;

import common.app.core.adapter.ViewPagerAdapter;
import app.ui.base.BaseActivity;
import common.app.core.ui.fragment.learn.AudioListFragment;
import common.app.core.ui.fragment.learn.QuestionListFragment;
import common.app.core.ui.fragment.learn.TextListFragment;
import common.app.core.ui.fragment.learn.VideoListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Four learning tabs: sample questions, video, audio and text.
 */
public class ActivityLearnPager extends BaseActivity {
    public TabLayout tabLayout;
    /**
     * Icons are indexed in the same order as the pages added in onCreate.
     */
    public int[] tabIcons = {
            R.drawable.ic_learn_question,
            R.drawable.ic_learn_video,
            R.drawable.ic_learn_audio2,
            R.drawable.ic_learn_text
    };
    public ViewPager viewPager;

    @Override
    public void onBackPressed() {
        g.a();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn);
        // The data extra, when present, must be a ContentGroup or this cast throws.
        setToolbarTitle(getDataExtra() != null ? ((ContentGroup) getDataExtra()).getTitle() : getString(R.string.app_name));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(k());
        QuestionListFragment questionFragment = new QuestionListFragment();
        adapter.fragmentList.add(questionFragment);
        adapter.titleList.add("نمونه سوال");
        VideoListFragment videoFragment = new VideoListFragment();
        adapter.fragmentList.add(videoFragment);
        adapter.titleList.add("تصویری");
        AudioListFragment audioFragment = new AudioListFragment();
        adapter.fragmentList.add(audioFragment);
        adapter.titleList.add("صوتی");
        TextListFragment textFragment = new TextListFragment();
        adapter.fragmentList.add(textFragment);
        adapter.titleList.add("متنی");
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.b(3).a(tabIcons[3]);
        tabLayout.b(2).a(tabIcons[2]);
        tabLayout.b(1).a(tabIcons[1]);
        tabLayout.b(0).a(tabIcons[0]);

        new Handler().postDelayed(() -> {
            // Index 3 is the text page, so the screen opens there instead of on the first tab.
            viewPager.setCurrentItem(3);
            // The guide is shown only the first time this screen opens
            if (!getSavedValue(ActivityLearnPager.class.toString()).equals(ActivityLearnPager.class.toString())) {
                // The value is saved before the guide is shown, so it appears only once.
                saveValue(ActivityLearnPager.class.toString());
                List<TapTargetModel> tapTargetModels = new ArrayList<>();
                tapTargetModels.add(new TapTargetModel(1, viewPager, 1,
                        "انواع آموزش",
                        "آموزش های متنی ، صوتی ، تصویری و نمونه سوالات در این قسمت می باشد"));
                z.a(this, tapTargetModels);
            }

        }, 100);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
