/*
 * Lets the user turn coins into gems or gems into coins in steps, then send one conversion
 * request. The rate is fixed in the handlers: each step takes 100 coins for one gem, or one gem
 * for 100 coins, and the revert buttons undo one step. The fields start from App.currentUser's
 * balances, and the step handlers change the current values and counters. Submit sends the
 * difference between the original and current values for the checked direction, and onReply copies
 * the server's balances back and closes.
 */
package com.norverio.phosphor.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.user.User;
import com.norverio.phosphor.data.model.SendEventBus;

import com.google.gson.Gson;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityConvertCoin extends BaseActivity
{

    /**
     * gemCountView shows gems gained from coins and coinTotalView the coins left; gemTotalView
     * shows gems left and coinCountView coins gained from gems.
     */
    public TextView coinCountView, gemCountView, coinTotalView, gemTotalView;
    public int originalGem, originalCoin;//the user's values, compared with the current ones on submit
    public int currentGem, currentCoin;//values shown while converting
    public int coinsFromGem, gemsFromCoin;//totals converted so far

    public Button submitButton;
    public RadioButton gemToCoinRadio, coinToGemRadio;

    public FloatingActionButton convertToGemButton, convertToCoinButton, revertToGemButton, revertToCoinButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setLogTag(ActivityConvertCoin.class.getSimpleName());
        setContentView(R.layout.activity_convert_coin);
        setupToolbar(getString(R.string.convert_coin_gem));
        gemCountView = findViewById(R.id.tvGemCount1);
        gemTotalView = findViewById(R.id.tvGemCount2);
        submitButton = findViewById(R.id.btnSubmit);
        coinTotalView = findViewById(R.id.tvCoinCount1);
        coinCountView = findViewById(R.id.tvCoinCount2);
        gemToCoinRadio = findViewById(R.id.rdbGemToCoin);
        coinToGemRadio = findViewById(R.id.rdbCoinToGem);
        revertToGemButton = findViewById(R.id.fabRevertToGem);
        revertToCoinButton = findViewById(R.id.fabRevertToCoin);
        convertToGemButton = findViewById(R.id.fabConvertToGem);
        convertToCoinButton = findViewById(R.id.fabConvertToCoin);
        //initialize values
        User user = App.currentUser;
        // With no current user every value stays 0, so each conversion is refused as not enough.
        if (user != null)
        {
            originalGem = user.getGem();
            originalCoin = user.getCoin();
            currentGem = originalGem;
            currentCoin = originalCoin;
            String gemCount = String.valueOf(originalGem);
            String coinCount = String.valueOf(originalCoin);
            coinTotalView.setText(coinCount);
            gemTotalView.setText(gemCount);
        }
        submitButton.setOnClickListener(v ->
        {

            // With neither direction chosen, a message is shown and nothing is sent.
            if (!coinToGemRadio.isChecked() && !gemToCoinRadio.isChecked())
            {
                showSimpleMessage("هیچ گزینه ای را برای تبدیل انتخاب نکردید");
            }
            else
            {
                if (coinToGemRadio.isChecked())
                {
                    if (originalCoin != currentCoin)
                    {
                        User request = new User();
                        // Sends the coins spent; for example, 250 original and 50 current sends
                        // 200, for two gems.
                        request.setCoin(originalCoin - currentCoin);
                        RequestSender.sendRequest(this, ApiEndpoint.ConvertCoinToGem, request);
                        return;
                    }
                }
                else
                {
                    if (!gemToCoinRadio.isChecked())
                        return;
                    // Both directions' steps are kept, but only the checked direction's change is
                    // sent.
                    if (originalGem != currentGem)
                    {
                        User request = new User();
                        // For example, 3 original gems and 1 current sends 2, which the steps
                        // showed as 200 coins.
                        request.setGem(originalGem - currentGem);
                        RequestSender.sendRequest(this, ApiEndpoint.ConvertGemToCoin, request);
                        return;
                    }
                }
                // Reached when the checked direction has no step taken.
                showToast("مقداری برای تبدیل یافت نشد");
            }
        });
        coinToGemRadio.setOnClickListener(v ->
        {
            final RadioButton radio = (RadioButton) v;
            // The check uses the original balance, so choosing this direction needs at least 100
            // coins; too few unchecks it.
            boolean valid = originalCoin >= 100;
            if (!valid)
            {
                showSimpleMessage("تعداد سکه شما برای تبدیل کافی نیست!");
                radio.setChecked(false);
            }
            // The other radio is cleared by hand, so only one direction stays checked.
            gemToCoinRadio.setChecked(false);
        });
        gemToCoinRadio.setOnClickListener(v ->
        {
            final RadioButton radio = (RadioButton) v;

            // Any gem allows this direction; zero unchecks it.
            boolean valid = originalGem != 0;
            if (!valid)
            {
                showSimpleMessage("تعداد الماس شما برای تبدیل کافی نیست!");
                radio.setChecked(false);
            }
            coinToGemRadio.setChecked(false);
        });
        convertToGemButton.setOnClickListener(v ->
        {
            boolean valid = originalCoin >= 100;

            if (!valid)
            {
                showSimpleMessage("تعداد سکه شما برای تبدیل کافی نیست!");
            }
            else
            {
                // Each step also checks its own direction, so submit sends what was stepped.
                coinToGemRadio.setChecked(true);
                gemToCoinRadio.setChecked(false);
                // Stops when fewer than 100 coins remain: from 250, two steps leave 50 and a third
                // does nothing.
                if (currentCoin < 100)
                    return;
                currentCoin = currentCoin - 100;
                gemsFromCoin++;
                revertToCoinButton.show();
                gemCountView.setText("" + gemsFromCoin);
                coinTotalView.setText("" + currentCoin);
            }
        });
        revertToCoinButton.setOnClickListener(v ->
        {
            coinToGemRadio.setChecked(true);
            gemToCoinRadio.setChecked(false);
            // Nothing to undo, so the button is only hidden.
            if (gemsFromCoin == 0)
            {
                revertToCoinButton.hide();
                return;
            }
            gemsFromCoin--;
            currentCoin = currentCoin + 100;
            gemCountView.setText("" + gemsFromCoin);
            coinTotalView.setText("" + currentCoin);

            // Hidden once back at the start, so the button shows only while a step can be undone.
            if (gemsFromCoin == 0)
                revertToCoinButton.hide();
        });
        convertToCoinButton.setOnClickListener(v ->
        {
            boolean valid = originalGem != 0;
            if (!valid)
            {
                showSimpleMessage("تعداد الماس شما برای تبدیل کافی نیست!");
            }
            else
            {
                gemToCoinRadio.setChecked(true);
                coinToGemRadio.setChecked(false);
                // No gem is left to convert, so the step does nothing.
                if (currentGem == 0)
                    return;
                currentGem = currentGem - 1;
                coinsFromGem = coinsFromGem + 100;
                revertToGemButton.show();
                gemTotalView.setText("" + currentGem);
                coinCountView.setText("" + coinsFromGem);
            }
        });
        revertToGemButton.setOnClickListener(v ->
        {
            gemToCoinRadio.setChecked(true);
            coinToGemRadio.setChecked(false);
            if (coinsFromGem == 0)
            {
                revertToGemButton.hide();
                return;
            }
            coinsFromGem = coinsFromGem - 100;
            currentGem = currentGem + 1;
            gemTotalView.setText("" + currentGem);
            coinCountView.setText("" + coinsFromGem);
            if (coinsFromGem == 0)
                revertToGemButton.hide();

        });
    }


    @Override
    public void onStart()
    {
        super.onStart();
        // Registered only between onStart and onStop, so a reply that arrives while stopped is not
        // handled here.
        App.register(this);
    }

    @Override
    public void onStop()
    {
        App.unregisterIfRegistered(this);
        super.onStop();
    }

    /**
     * The server answers the user: the new balances replace the current user's and the screen
     * closes, so the coin box and the main header show them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply)
    {
        if ((ApiEndpoint.ConvertCoinToGem.name().equals(reply.getAction()) || ApiEndpoint.ConvertGemToCoin.name().equals(reply.getAction()))
                && reply.getBody() != null)
        {
            // Only coin and gem are taken from the reply; the rest of the current user is kept.
            User user = new Gson().fromJson(reply.getBody(), User.class);
            App.currentUser.setCoin(user.getCoin());
            App.currentUser.setGem(user.getGem());
            showToast(getString(R.string.convert_done));
            finish();
        }
    }
}
