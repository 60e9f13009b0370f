package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.user.MessageFcm;

import app.ui.base.BaseActivity;
import d.j.a.u;
import d.j.a.y;
import d.j.a.e_2;

public class ActivityMessageFcmDetail extends BaseActivity {

    public MessageFcm messageFcm = new MessageFcm();
    public TextView titileTextView;
    public TextView messageTextView;
    public ImageView imageView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_fcm_detail);

        setupToolbar("اطلاعیه");


        titileTextView = findViewById(R.id.title);
        messageTextView = findViewById(R.id.description);
        imageView = findViewById(R.id.imageView);

        showMessage();
    }

    /**
     * finish() does not leave this method, so with no data the lines below still run on the
     * default MessageFcm from the field.
     */
    public void showMessage() {
        if (getData() != null) {
            messageFcm = (MessageFcm) getData();
        } else {
            finish();
            showToast(getString(R.string.errApp));
        }

        titileTextView.setText(messageFcm.getTitle());

        // Html.fromHtml renders the message's markup as styled text instead of showing raw tags.
        CharSequence messageText = Html.fromHtml(messageFcm.getMessage());
        messageTextView.setText(messageText);

        String image = messageFcm.getImage();
        y request = u.a().a(image);
        request.b(R.drawable.placeholder);
        request.a(imageView, new e_2() {
            @Override
            public void a() {
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up button and Back both just finish, returning to whichever activity
        // started this one.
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
