/*
 * Shows one recall's title, description and image, taken from the Recall passed as the activity's
 * data. When that data is null nothing is filled in, and the layout keeps its default content.
 */
package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.Recall;
import com.norverio.phosphor.util.SquareImageView;

import app.ui.base.BaseActivity;
import com.squareup.picasso.Picasso;

public class ActivityRecallDetail extends BaseActivity {
    public TextView descriptionView;
    public TextView titleView;
    public View containerView;
    public SquareImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recall_detail);

        descriptionView = findViewById(R.id.tvDesc);
        titleView = findViewById(R.id.tvTitle);
        containerView = findViewById(R.id.container);
        imageView = findViewById(R.id.imageView);

        setupToolbar("جزییات فراخوان");
        Recall recall = (Recall) getData();
        if (recall != null) {
            titleView.setText(recall.getTitle());
            descriptionView.setText(recall.getDescription());
            // The container is shown only for an expired recall, and hidden otherwise.
            containerView.setVisibility(recall.isExpire() ? View.VISIBLE : View.GONE);
            String image = recall.getImage();
            // An empty image link skips loading; fit() scales the image to the view's size.
            if (!TextUtils.isEmpty(image)) {
                Picasso.get()
                        .load(image)
                        .fit()
                        .into(imageView, null);
            }
        }
    }
}
