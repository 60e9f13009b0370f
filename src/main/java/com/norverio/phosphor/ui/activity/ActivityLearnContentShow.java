package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import b.y.z;

import c.a.x;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.content.Content;
import com.norverio.phosphor.data.model.enums.ContentType;

import app.ui.base.BaseActivity;
import common.app.core.ui.fragment.learn.MediaContentFragment;
import common.app.core.ui.fragment.learn.TextContentFragment;

/**
 * Shows one learning item, with a media or text fragment chosen by its type.
 */
public class ActivityLearnContentShow extends BaseActivity {
    /**
     * Starts as an empty Content so the field is never null before onCreate runs.
     */
    public Content content = new Content();

    @Override
    public void onBackPressed() {
        // When x.z() returns true the back press is consumed and the screen stays open.
        if (x.z()) {
            return;
        }
        finish();
        g.a();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_content_show);
        if (getDataExtra() != null) {
            content = (Content) getDataExtra();
            // Each opened item resets the stored "CurrentPosition" to 0.
            z.a(ActivityLearnContentShow.this).putInt("CurrentPosition", 0).apply();
            int type = content.getType();
            // Video and audio share one fragment, text and question share another; any other type
            // leaves the container empty.
            if (type == ContentType.video.getValue() || type == ContentType.audio.getValue()) {
                showFragment(new MediaContentFragment());
            } else if (type == ContentType.text.getValue() || type == ContentType.question.getValue()) {
                showFragment(new TextContentFragment());
            }
        } else {
            finish();
            showError(getString(R.string.errApp));
        }
    }

    public final void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = k().a();
        fragmentTransaction.a(R.id.fragment_container, fragment);
        fragmentTransaction.a();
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
        x.A();
    }
}
