/*
 * Shows one learning content item passed as data. Video and audio go to a media player fragment;
 * text and question types go to a PDF viewer fragment. The chosen fragment is added into a single
 * container, and all video playback is released whenever the screen pauses.
 */
package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import b.y.Utils;

import cn.jzvd.Jzvd;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.content.Content;
import com.norverio.phosphor.data.model.enums.ContentType;

import app.ui.base.BaseActivity;
import app.learn.view.MediaPlayerFragment;
import app.learn.view.PdfViewerFragment;

public class ActivityLearnContentShow extends BaseActivity {
    /**
     * Starts as an empty Content and is replaced by the passed data. A type matching none of the
     * four kinds leaves the container empty.
     */
    public Content content = new Content();

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true the back press is consumed and the screen stays open.
        if (Jzvd.backPress()) {
            return;
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_content_show);
        if (getData() != null) {
            content = (Content) getData();
            // The saved "CurrentPosition" preference is reset to 0 on every open, before any
            // fragment is added.
            Utils.editPreferences(ActivityLearnContentShow.this).putInt("CurrentPosition", 0).apply();
            int type = content.getType();
            if (type == ContentType.video.getValue() || type == ContentType.audio.getValue()) {
                showFragment(new MediaPlayerFragment());
            } else if (type == ContentType.text.getValue() || type == ContentType.question.getValue()) {
                showFragment(new PdfViewerFragment());
            }
        } else {
            // Without data, the screen closes and shows the generic error toast.
            finish();
            showToast(getString(R.string.errApp));
        }
    }

    public final void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing on pause stops any Jzvd player that is still running when the screen leaves
        // the foreground.
        Jzvd.releaseAllVideos();
    }
}
