/*
 * Shows one push notice from the MessageFcm passed as the activity's data: its title, its message
 * rendered from HTML, and its image. The image view is hidden when the image fails to load. The
 * toolbar home button and Back both just finish the activity.
 */
package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.user.MessageFcm;

import app.ui.base.BaseActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Callback;

public class ActivityMessageFcmDetail extends BaseActivity {

    /**
     * An empty instance until showMessage replaces it with the passed data.
     */
    public MessageFcm messageFcm = new MessageFcm();
    public TextView titleTextView;
    public TextView messageTextView;
    public ImageView imageView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_fcm_detail);

        setupToolbar("اطلاعیه");


        titleTextView = findViewById(R.id.title);
        messageTextView = findViewById(R.id.description);
        imageView = findViewById(R.id.imageView);

        showMessage();
    }

    public void showMessage() {
        // Without passed data the activity finishes and shows an error toast.
        if (getData() != null) {
            messageFcm = (MessageFcm) getData();
        } else {
            finish();
            showToast(getString(R.string.errApp));
        }

        titleTextView.setText(messageFcm.getTitle());

        // Html.fromHtml turns markup in the message into styled text.
        CharSequence messageText = Html.fromHtml(messageFcm.getMessage());
        messageTextView.setText(messageText);

        String image = messageFcm.getImage();
        RequestCreator request = Picasso.get().load(image);
        // The placeholder shows while the image loads.
        request.placeholder(R.drawable.placeholder);
        request.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
                // No image could be loaded, so the notice shows its text only.
                imageView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // region Override

    @Override
    public void onBackPressed() {
        finish();
    }

    // endregion

}
