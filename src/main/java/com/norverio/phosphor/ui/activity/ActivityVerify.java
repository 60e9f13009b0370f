/*
 * Confirms a mobile number with a four-character code for the User passed as data. A 60-second
 * countdown runs first; when it ends, the timer text becomes a resend control, and a reply to the
 * resend restarts the countdown. The reply to a confirmed code carries the user, which replaces
 * everything in the local database and becomes App.currentUser before the adviser or main screen
 * opens.
 */
package com.norverio.phosphor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.user.User;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseActivity;
import app.ui.dialog.InputValidator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityVerify extends BaseActivity {

	public int secondsLeft = 0;
	public TextView resendLabel;
	public EditText codeInput;
	public TextView timerText;
	public InputValidator validator = new InputValidator();
	public Context context;
	public User user;
	public CountDownTimer countdown;

	/**
	 * The empty body makes back do nothing while the code is being verified.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_verify);
		setLogTag(ActivityVerify.class.getSimpleName());

		if (getData() != null) {
			user = (User) getData();
		} else {
			// Without a user, the screen closes and returns before any view is looked up or the
			// timer starts.
			finish();
			showToast(getString(R.string.errApp));
			return;
		}

		codeInput = findViewById(R.id.inputCode);
		resendLabel = findViewById(R.id.btnNotRecive);
		timerText = findViewById(R.id.txtTime);
		Button submitButton = findViewById(R.id.btnSubmit);
		TextView mobileLabel = findViewById(R.id.tvMobile);
		mobileLabel.setText("شماره موبایل : " + user.getMobile());
		startCountdown(60000);

		timerText.setOnClickListener(view -> {

			hideKeyboard();

			// A resend goes out only after the countdown has finished, because only onFinish hides
			// resendLabel.
			if (resendLabel.getVisibility() == View.GONE) {
				RequestSender.sendRequest(context, ApiEndpoint.ResendConfirmCode, user);
			}
		});

		submitButton.setOnClickListener(v -> {
			// Minimum and maximum are both 4, so only exactly four characters pass.
			if (!validator.validateLength(context, codeInput.getText().toString(), "کد را صحیح وارد نمایید", 4, 4, false)) {
				return;
			}

			user.setConfirmCode(codeInput.getText().toString());
			RequestSender.sendRequest(context, ApiEndpoint.ConfirmCode, user);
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

	@Override
	public void onDestroy() {
		// Cancelling stops later ticks from writing to the views of a destroyed screen.
		if (countdown != null) {
			countdown.cancel();
		}
		super.onDestroy();
	}

	/**
	 * A confirmed code answers the server's user: it replaces the stored one and the home screen
	 * opens. A code sent again restarts the countdown.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReply(SendEventBus reply) {
		if (reply.getBody() == null) {
			return;
		}
		if (ApiEndpoint.ConfirmCode.name().equals(reply.getAction())) {
			User confirmed = new Gson().fromJson(reply.getBody(), User.class);
			// Every table is cleared before the insert, so the confirmed user is the only row the
			// userDao holds afterwards.
			app.getDatabase().clearAllTables();
			app.getDatabase().userDao().insert(confirmed);
			App.currentUser = confirmed;
			finish();
			openActivity(confirmed.isAdviser() ? ActivityAdviser.class : ActivityMain.class);
		} else if (ApiEndpoint.ResendConfirmCode.name().equals(reply.getAction())) {
			// The earlier timer has already finished, since a resend can only be sent after
			// onFinish.
			startCountdown(60000);
		}
	}

	public void startCountdown(int time) {

		resendLabel.setVisibility(View.VISIBLE);
		// The first text is whole seconds, so 60000 ms shows "60" until the first tick.
		timerText.setText(String.valueOf(time / 1000));

		CountDownTimer cTimer = new CountDownTimer(time, 1000) {

			public void onTick(long millisUntilFinished) {
				// Integer division drops the fraction, so 45900 ms left shows 45 seconds.
				secondsLeft = (int) (millisUntilFinished / 1000);
				timerText.setText(String.valueOf(secondsLeft) + " ثانیه");
			}

			public void onFinish() {
				timerText.setText("ارسال مجدد");
				resendLabel.setVisibility(View.GONE);
				secondsLeft = 0;
			}
		};

		cTimer.start();
		countdown = cTimer;
	}
}
