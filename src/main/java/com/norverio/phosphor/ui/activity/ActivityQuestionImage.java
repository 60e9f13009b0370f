/*
 * Shows one question image full screen, loaded by Picasso from the link passed as the activity's
 * data, and closes at once when no data is given. A broadcast whose action equals this class's
 * simple name also closes it.
 */
package com.norverio.phosphor.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;

import com.norverio.phosphor.R;

import app.ui.base.BaseActivity;
import com.squareup.picasso.Picasso;

public class ActivityQuestionImage extends BaseActivity {

    public static final String TAG = ActivityQuestionImage.class.getSimpleName();
    /**
     * Any broadcast that matches the TAG filter backs out of the screen.
     */
    public BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBackPressed();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_image);
        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // activity's life.
        registerReceiver(closeReceiver, new IntentFilter(TAG));
        setLogTag(TAG);
        ImageView imageView = findViewById(R.id.ivFullSizeQuestionImage);
        // getData is cast to String, so the data must be a link string.
        if (getData() != null) {
            String imageLink = (String) getData();
            Picasso.get().load(imageLink).into(imageView, null);
        } else finish();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
