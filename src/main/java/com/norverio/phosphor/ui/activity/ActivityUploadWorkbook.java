/*
 * Lets the user pick a report card image and upload it as Base64 inside a User to
 * ApiEndpoint.UploadReportCard. Tapping the image or the choose button opens ProfileImagePicker,
 * and the picked bitmap comes back through onActivityResult, where it is shown and the submit
 * button is enabled. The server's reply reaches onReply while the screen is registered between
 * onStart and onStop.
 */
package com.norverio.phosphor.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.user.User;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseActivity;
import app.image.ImageHelper;
import app.ui.dialog.ProfileImagePicker;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityUploadWorkbook extends BaseActivity implements com.vansuita.pickimage.listeners.IPickResult {
    public CircleImageView imageView;
    public Button chooseImageButton, submitButton;
    // for select image
    public ProfileImagePicker imagePicker;
    public Bitmap selectedImage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_workbook);
        setupToolbar("ارسال کارنامه");
        imageView = findViewById(R.id.ivImage);
        submitButton = findViewById(R.id.btnSubmit);
        chooseImageButton = findViewById(R.id.btnChooseImage);
        imageView.setImageResource(R.drawable.ic_photo);


        // Sends whatever selectedImage holds at the tap; only a successful pick in
        // onActivityResult sets it.
        submitButton.setOnClickListener(view -> {
            User user = new User();
            user.setReportCardImage(ImageHelper.toBase64(selectedImage));

            RequestSender.sendRequest(ActivityUploadWorkbook.this, ApiEndpoint.UploadReportCard, user);
        });

        imageView.setOnClickListener(view -> {
            // A new picker is made on each tap, and onPickResult and onActivityResult use it, so
            // they depend on a tap having opened the chooser.
            imagePicker = new ProfileImagePicker();
            imagePicker.showImageChooser(ActivityUploadWorkbook.this);
        });

        chooseImageButton.setOnClickListener(view -> {
            imageView.performClick();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        App.register(this);
    }

    @Override
    public void onStop() {
        App.unregisterIfRegistered(this);
        super.onStop();
    }

    /**
     * The card was taken: the user now has a card under review, and the server's answer is shown;
     * confirming it closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        if (ApiEndpoint.UploadReportCard.name().equals(reply.getAction()) && reply.getBody() != null) {
            // The flag is set on the shared App.currentUser before the message shows, so code
            // reading the current user afterwards sees the card as sent.
            App.currentUser.setSentReportCard(true);
            showMessage(RequestSender.messageOf(reply.getBody(), ""), true);
        }
    }

    @Override
    public void onPickResult(com.vansuita.pickimage.bean.PickResult result) {
        imagePicker.onPickResult(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 103 with RESULT_OK counts; a cancelled pick leaves the image and the
        // submit button as they were.
        if (requestCode == 103 && resultCode == RESULT_OK) {
            selectedImage = imagePicker.getBitmapFromResult(data);
            imageView.setImageBitmap(selectedImage);
            submitButton.setEnabled(true);
        }
    }

}
