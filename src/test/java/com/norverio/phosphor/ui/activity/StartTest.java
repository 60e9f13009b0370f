/*
 * Walks the first-launch path with no stored user: the splash finishes after its delay and starts
 * the welcome pager. The test taps next until the last page, and done then starts sign-up and
 * finishes the welcome screen.
 */
package com.norverio.phosphor.ui.activity;

import static com.norverio.phosphor.Screens.idle;
import static com.norverio.phosphor.Screens.openNext;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.pager.WelcomePagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withNoStoredUserSplashLeadsToTheWelcomePagerAndItsLastPageToSignUp() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        idle(1500);
        assertTrue(splash.isFinishing());

        ActivityWelcome welcome = openNext(ActivityWelcome.class);
        WelcomePagerActivity pager = welcome;
        // Starting at 1 gives count minus one taps, so with four pages three taps reach the last
        // page.
        for (int page = 1; page < pager.pager.getAdapter().getCount(); page++) {
            pager.nextButton.view.performClick();
            idle(500);
        }
        assertTrue(pager.doneButton.view.getVisibility() == View.VISIBLE);
        pager.doneButton.view.performClick();
        idle(500);

        openNext(ActivitySignUp.class);
        assertTrue(welcome.isFinishing());
    }
}
