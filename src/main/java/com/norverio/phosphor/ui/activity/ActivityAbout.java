/*
 * Builds the about screen entirely in code: a vertical LinearLayout with a toolbar on top and,
 * under it, a centered column showing the app name and the version text. setupToolbar is called
 * only after setContentView, once the toolbar is part of the window.
 */
package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norverio.phosphor.R;

import app.ui.base.BaseActivity;
import app.ui.dialog.AppUtils;

/**
 * Drawer "about" screen: the app name and version under a toolbar. The view is built in code.
 */
public class ActivityAbout extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setId(R.id.toolbar);
        layout.addView(toolbar);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // A height of 0 with weight 1 makes the column fill all the height left under the toolbar,
        // so its centre gravity places the texts in the middle of the remaining screen.
        layout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        name.setTextSize(24);
        name.setGravity(Gravity.CENTER);
        content.addView(name);

        TextView version = new TextView(this);
        // The version is read at runtime through AppUtils and shown after a Persian label.
        version.setText("نسخه " + new AppUtils().getAppVersion(this));
        version.setGravity(Gravity.CENTER);
        content.addView(version);

        setContentView(layout);
        setupToolbar("درباره ما");
    }
}
