/*
 * Collects a title and description for a suggestion, checks that each is 3 to 1000 characters
 * through InputValidator, and sends them as an Item to ApiEndpoint.SendSuggestion. The reply comes
 * back through onReply while the screen is registered between onStart and onStop. Back and the
 * toolbar home button both just close the screen.
 */
package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.data.model.SendEventBus;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseActivity;
import app.ui.dialog.InputValidator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivitySuggestion extends BaseActivity {
    public InputValidator validator = new InputValidator();
    public EditText titleInput, descInput;
    public Button submitButton;

    /**
     * The result arrives later in onReply, not as a return value.
     */
    public void sendSuggestion(Item item) {
        RequestSender.sendRequest(this, ApiEndpoint.SendSuggestion, item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_suggestion);

        setupToolbar("جذب ایده");

        titleInput = findViewById(R.id.txtTitle);
        descInput = findViewById(R.id.txtDescription);
        submitButton = findViewById(R.id.btnSubmit);

        submitButton.setOnClickListener(view -> {
            // The description is checked only after the title passes, so each tap reports at most
            // one failure.
            if (validator.validateLength(this, titleInput.getText().toString(), "عنوان را صحیح وارد نمایید", 3, 1000, false)) {
                if (validator.validateLength(this, descInput.getText().toString(), "توضیحات را صحیح وارد نمایید", 3, 1000, false)) {

                    // The texts are read again from the inputs and give the same values that were
                    // just validated.
                    Item item = new Item();
                    item.setTitle(titleInput.getText().toString());
                    item.setDescription(descInput.getText().toString());

                    sendSuggestion(item);


                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        App.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        App.unregisterIfRegistered(this);
    }

    /**
     * A received suggestion shows the server's thanks and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        if (ApiEndpoint.SendSuggestion.name().equals(reply.getAction()) && reply.getBody() != null) {
            // When the body has no message, messageOf falls back to an empty string, which is
            // still toasted before the screen closes.
            showToast(RequestSender.messageOf(reply.getBody(), ""));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
