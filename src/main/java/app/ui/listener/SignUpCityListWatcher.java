/*
 * Matches the sign-up city field against the activity's loaded cities. The first city title found
 * in the text is passed with the text to selectCity, and when no title matches, or the text is
 * empty, cityId is reset to 0.
 */
package app.ui.listener;

import com.norverio.phosphor.ui.activity.ActivitySignUp;

import app.image.TextWatcherAdapter;

public class SignUpCityListWatcher extends TextWatcherAdapter {
    public final ActivitySignUp activity;

    public SignUpCityListWatcher(ActivitySignUp activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence _s, int start, int before, int count) {
        if (_s.length() != 0) {
            // Reads cities.size without a null check, so cities must be loaded before typing.
            // Matching is by containment and stops at the first hit.
            for (int i = 0; i < activity.cities.size(); i++) {
                if (_s.toString().contains(activity.cities.get(i).getTitle())) {
                    activity.selectCity(_s.toString(), activity.cities);
                    break;
                } else
                    activity.cityId = 0;
            }
        } else
            activity.cityId = 0;
    }

}
