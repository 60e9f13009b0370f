/*
 * Matches the profile's province field against the activity's loaded provinces as the user types.
 * Text containing a province title selects that province, shows the city container and refills the
 * cities if any are loaded. Text matching no province hides the container and sets provinceId to
 * 0. Empty text also clears the city field and cityId.
 */
package app.ui.listener;

import android.view.View;

import com.norverio.phosphor.ui.activity.ActivityProfile;

import app.image.TextWatcherAdapter;

public class ProfileSearchWatcher extends TextWatcherAdapter {
    public final ActivityProfile profile;

    public ProfileSearchWatcher(ActivityProfile activity) {
        profile = activity;
    }

    @Override
    public void onTextChanged(CharSequence _s, int start, int before, int count) {
        if (_s.length() != 0) {
            // Checks provinces in list order and stops at the first title contained in the text.
            // Each non-matching province before it hides the container and zeroes provinceId,
            // which the later match then overrides. A match is containment, not equality, so extra
            // text around a title still matches.
            for (int i = 0; i < profile.provinces.size(); i++) {
                if (_s.toString().contains(profile.provinces.get(i).getTitle())) {
                    profile.selectProvince(_s.toString(), profile.provinces);
                    profile.cityContainer.setVisibility(View.VISIBLE);
                    if (profile.cities != null && profile.cities.size() > 0) {
                        profile.populateCities(profile.cities);
                    }
                    break;
                } else {
                    profile.cityContainer.setVisibility(View.GONE);
                    profile.provinceId = 0;
                }
            }
        } else {
            profile.cityContainer.setVisibility(View.GONE);
            profile.cityEdit.setText(null);
            profile.provinceId = profile.cityId = 0;
        }
    }

}
