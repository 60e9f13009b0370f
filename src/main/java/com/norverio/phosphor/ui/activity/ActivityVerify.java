package com.norverio.phosphor.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.user.User;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseActivity;
import app.ui.dialog.InputValidator;

/**
 * Confirms the mobile number with a 4-character code. Resending unlocks when a 60-second countdown
 * ends.
 */
public class ActivityVerify extends BaseActivity {

	public int secondsLeft = 0;
	public TextView resendLabel;
	public EditText codeInput;
	public TextView timerText;
	public InputValidator validator = new InputValidator();
	public Context context;
	public User user;

	/**
	 * The empty body means back is ignored on this screen.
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
			finish();
			showToast(getString(R.string.errApp));
		}

		codeInput = findViewById(R.id.inputCode);
		resendLabel = findViewById(R.id.btnNotRecive);
		timerText = findViewById(R.id.txtTime);
		Button submitButton = findViewById(R.id.btnSubmit);
		TextView mobileLabel = findViewById(R.id.tvMobile);
		mobileLabel.setText("شماره موبایل : " + user.getMobile());
		// 60000 ms shows "60" at first, then one tick per second.
		startCountdown(60000);

		timerText.setOnClickListener(view -> {

			hideKeyboard();

			// resendLabel is GONE only after the countdown finishes, so taps during the countdown
			// send nothing.
			if (resendLabel.getVisibility() == View.GONE) {
				RequestSender.sendRequest(context, ApiEndpoint.ResendConfirmCode, user);
			}
		});

		submitButton.setOnClickListener(v -> {
			// The minimum and maximum are both 4, so the code must be exactly 4 characters.
			if (!validator.validateLength(context, codeInput.getText().toString(), "کد را صحیح وارد نمایید", 4, 4, false)) {
				return;
			}

			user.setConfirmCode(codeInput.getText().toString());
			RequestSender.sendRequest(context, ApiEndpoint.ConfirmCode, user);
		});
	}

	public void startCountdown(int time) {

		resendLabel.setVisibility(View.VISIBLE);
		// The first text is whole seconds with no unit. The ticks add the unit.
		timerText.setText(String.valueOf(time / 1000));

		CountDownTimer cTimer = new CountDownTimer(time, 1000) {

			public void onTick(long millisUntilFinished) {
				// Integer division drops the remainder, e.g. 59400 ms left shows 59.
				secondsLeft = (int) (millisUntilFinished / 1000);
				timerText.setText(String.valueOf(secondsLeft) + " ثانیه");
			}

			// Hiding resendLabel is the signal the timer click checks before resending.
			public void onFinish() {
				timerText.setText("ارسال مجدد");
				resendLabel.setVisibility(View.GONE);
				secondsLeft = 0;
			}
		};

		cTimer.start();
	}
}
