/*
 * Shows a withdraw screen whose submit button only raises a coming-soon toast and sends no
 * request.
 */
package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.widget.Button;

import com.norverio.phosphor.R;

import app.ui.base.BaseActivity;

public class ActivityWithdraw extends BaseActivity {

    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The log tag is set before the layout so later setup logs under this class's name.
        setLogTag(ActivityWithdraw.class.getSimpleName());
        setContentView(R.layout.activity_withdraw);
        setupToolbar(getString(R.string.withdraw));

        submitButton = findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(v -> showToast(getString(R.string.commingSoon)));
    }
}
