/*
 * Debounces the search field. Each edit cancels the pending timer and schedules a new search 1280
 * ms later, so only a pause in typing reaches the activity's searchClans, which always starts
 * again from page 1 with the current text.
 */
package app.ui.listener;

import android.text.Editable;

import com.norverio.phosphor.ui.activity.ActivitySearch;

import app.image.TextWatcherAdapter;

import java.util.Timer;
import java.util.TimerTask;

public class SearchDebounceWatcher extends TextWatcherAdapter {
    public Timer timer = new Timer();
    public final ActivitySearch activity;

    public SearchDebounceWatcher(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Restart the delay on every change so the search runs once typing pauses
        timer.cancel();
        // A cancelled Timer cannot schedule new tasks, so each edit creates a new one.
        timer = new Timer();
        long DELAY = 1280;
        timer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        // Page is reset to 1 because the text has changed, so the search starts
                        // from the first page.
                        activity.page = 1;
                        activity.searchClans(s.toString(), activity.page, true);
                    }
                },
                DELAY
        );
    }
}
