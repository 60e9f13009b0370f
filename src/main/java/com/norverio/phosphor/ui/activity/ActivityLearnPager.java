/*
 * Tabbed learning screen for a content group, with question, video, audio and text fragments, each
 * added with its title in the adapter's lists. The group passed as data supplies the toolbar
 * title, which falls back to the app name. After 100 ms the pager jumps to the last tab and, on
 * first open only, shows a one-step guide pointing at the pager.
 */
package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import b.y.Utils;

import com.google.android.material.tabs.TabLayout;
import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.TapTargetModel;
import com.norverio.phosphor.data.model.content.ContentGroup;

import app.adapter.FragmentTabAdapter;
import app.ui.base.BaseActivity;
import app.learn.view.LearnAudioFragment;
import app.learn.view.LearnQuestionFragment;
import app.learn.view.LearnTextFragment;
import app.learn.view.LearnVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class ActivityLearnPager extends BaseActivity {
    public TabLayout tabLayout;
    /**
     * Icons are indexed by tab position (0 question, 1 video, 2 audio, 3 text), matching the order
     * the fragments are added below.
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
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn);
        // Only a ContentGroup may be passed as data; any other type throws ClassCastException
        // here.
        setupToolbar(getData() != null ? ((ContentGroup) getData()).getTitle() : getString(R.string.app_name));
        viewPager = findViewById(R.id.viewpager);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        LearnQuestionFragment questionFragment = new LearnQuestionFragment();
        adapter.fragments.add(questionFragment);
        adapter.titles.add("نمونه سوال");
        LearnVideoFragment videoFragment = new LearnVideoFragment();
        adapter.fragments.add(videoFragment);
        adapter.titles.add("تصویری");
        LearnAudioFragment audioFragment = new LearnAudioFragment();
        adapter.fragments.add(audioFragment);
        adapter.titles.add("صوتی");
        LearnTextFragment textFragment = new LearnTextFragment();
        adapter.fragments.add(textFragment);
        adapter.titles.add("متنی");
        viewPager.setAdapter(adapter);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Tabs exist only after setupWithViewPager; each icon goes to the tab at the same index.
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);

        new Handler().postDelayed(() -> {
            // Index 3 is the text fragment, the last of the four tabs.
            viewPager.setCurrentItem(3);
            // The guide is shown only the first time this screen opens
            if (!loadPreference(ActivityLearnPager.class.toString()).equals(ActivityLearnPager.class.toString())) {
                // Stores the class name, which is the value the check above compares the loaded
                // preference against, so later opens skip the guide.
                savePreference(ActivityLearnPager.class.toString());
                List<TapTargetModel> tapTargetModels = new ArrayList<>();
                // The single guide step targets the pager view itself.
                tapTargetModels.add(new TapTargetModel(1, viewPager, 1,
                        "انواع آموزش",
                        "آموزش های متنی ، صوتی ، تصویری و نمونه سوالات در این قسمت می باشد"));
                Utils.showGuide(this, tapTargetModels);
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
