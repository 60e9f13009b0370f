/*
 * Matches the profile's city field against the activity's loaded cities. The first city title
 * found in the text is passed with the text to selectCity. When no title matches, or the text is
 * empty, cityId is reset to 0.
 */
package app.ui.listener;

import com.norverio.phosphor.ui.activity.ActivityProfile;

import app.image.TextWatcherAdapter;

public class ProfileTitleWatcher extends TextWatcherAdapter {
    public final ActivityProfile profile;

    public ProfileTitleWatcher(ActivityProfile activity) {
        profile = activity;
    }

    @Override
    public void onTextChanged(CharSequence _s, int start, int before, int count) {
        if (_s.length() != 0) {
            // Reads cities.size without a null check, so cities must be loaded before any text is
            // typed. Containment means extra text around a title still matches.
            for (int i = 0; i < profile.cities.size(); i++) {
                if (_s.toString().contains(profile.cities.get(i).getTitle())) {
                    profile.selectCity(_s.toString(), profile.cities);
                    break;
                } else
                    profile.cityId = 0;
            }
        } else
            profile.cityId = 0;
    }
}
