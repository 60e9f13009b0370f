/*
 * Configures the intro pager that the welcome base class shows: four pages, each with its own
 * image, two text strings and a background color. It also sets a title typeface path and enables
 * animated next and previous buttons. configuration returns the PagerSettings the base class works
 * from. completeWelcomeScreen opens sign-up when the pager is completed, then hands over to the
 * base class.
 */
package com.norverio.phosphor.ui.activity;

import android.content.Intent;

import com.norverio.phosphor.R;

import app.pager.WelcomePagerActivity;
import app.pager.PagerSettings;
import app.pager.PagerItem;
import app.pager.BasicPage;

public class ActivityWelcome extends WelcomePagerActivity {

    @Override
    public PagerSettings configuration() {
        // All pages and flags are set on this builder, which is then handed whole to the
        // PagerSettings constructor.
        PagerSettings.Builder builder = new PagerSettings.Builder(this);
        builder.defaultTitleTypefacePath = "1.ttf";

        // Each BasicPage takes a drawable and two text strings. setResourceId then attaches a
        // color resource, using a separate colorIntroPage entry for each of the four pages.
        PagerItem<BasicPage> page1 = new BasicPage(R.drawable.intro_page1,
                "\u0622\u0645\u0648\u0632\u0634 \u0628\u0647 \u0634\u06a9\u0644 \u0646\u0648\u06cc\u0646",
                "\u062f\u0631 \u0641\u0633\u0641\u0631 \u0645\u06cc \u062a\u0648\u0627\u0646\u06cc \u0628\u0647 \u062a\u0645\u0627\u0645 \u0645\u0642\u0627\u0637\u0639 \u060c \u062a\u0645\u0627\u0645 \u062f\u0631\u0648\u0633 \u060c \u062a\u0645\u0627\u0645 \u0622\u0645\u0648\u0632\u0634 \u0647\u0627 \u062f\u0633\u062a\u0631\u0633\u06cc \u062f\u0627\u0634\u062a\u0647 \u0628\u0627\u0634\u06cc");
        page1.setResourceId(R.color.colorIntroPage1);
        builder.page(page1);

        PagerItem<BasicPage> page2 = new BasicPage(R.drawable.intro_page2,
                "\u0622\u0632\u0645\u0648\u0646 \u0648 \u0645\u0634\u0627\u0648\u0631\u0647",
                "\u06a9\u0644\u06cc \u0622\u0632\u0645\u0648\u0646 \u0647\u0633\u062a \u06a9\u0647 \u0645\u06cc \u062a\u0648\u0627\u0646\u06cc \u062e\u0648\u062f\u062a \u0631\u0648 \u0645\u062d\u06a9 \u0628\u0632\u0646\u06cc \u0648 \u0647\u0645\u0686\u0646\u06cc\u0646 \u0645\u06cc \u062a\u0648\u0627\u0646\u06cc \u0627\u0632 \u0628\u0647\u062a\u0631\u06cc\u0646 \u0645\u0634\u0627\u0648\u0631\u0627\u0646 \u060c \u0645\u0634\u0627\u0648\u0631\u0647 \u0628\u06af\u06cc\u0631\u06cc");
        page2.setResourceId(R.color.colorIntroPage2);
        builder.page(page2);

        PagerItem<BasicPage> page3 = new BasicPage(R.drawable.intro_page3,
                "\u0633\u0631\u06af\u0631\u0645\u06cc \u0648 \u0642\u0631\u0639\u0647 \u06a9\u0634\u06cc",
                "\u06a9\u0644\u06cc \u0642\u0631\u0639\u0647 \u06a9\u0634\u06cc \u0648 \u0633\u0631\u06af\u0631\u0645\u06cc \u0647\u0633\u062a \u06a9\u0647 \u0645\u0637\u0627\u0644\u0639\u0647 \u0648 \u06cc\u0627\u062f\u06af\u06cc\u0631\u06cc \u0631\u0627 \u0628\u0631\u0627\u062a \u062c\u0630\u0627\u0628 \u0645\u06cc \u06a9\u0646\u0647");
        page3.setResourceId(R.color.colorIntroPage3);
        builder.page(page3);

        PagerItem<BasicPage> page4 = new BasicPage(R.drawable.intro_page4, "\u06af\u0641\u062a \u0648 \u06af\u0648",
                "\u0645\u06cc \u062a\u0648\u0627\u0646\u06cc \u0628\u0627 \u062f\u0648\u0633\u062a\u0627\u062a \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627\u0634\u06cc \u0648 \u062a\u0645\u0627\u0645 \u0645\u0637\u0627\u0644\u0628 \u0631\u0627 \u0628\u0647 \u0627\u0634\u062a\u0631\u0627\u06a9 \u0628\u06af\u0630\u0627\u0631\u06cc");
        page4.setResourceId(R.color.colorIntroPage4);
        builder.page(page4);

        // Enables both navigation buttons and animates them.
        builder.showNextButton = true;
        builder.showPrevButton = true;
        builder.animateButtons = true;

        return new PagerSettings(builder);
    }

    @Override
    public void completeWelcomeScreen() {
        // Sign-up is started before the call to super, while this activity is still alive to
        // launch it.
        startActivity(new Intent(this, ActivitySignUp.class));
        super.completeWelcomeScreen();
    }
}
