/*
 * Matches the sign-up province field against the activity's loaded provinces as the user types.
 * Text containing a province title selects it, shows the city container and binds the city adapter
 * when cities are loaded. Text matching no province hides the container and sets provinceId to 0.
 * Empty text also clears the city field and cityId.
 */
package app.ui.listener;

import android.view.View;

import com.norverio.phosphor.ui.activity.ActivitySignUp;

import app.image.TextWatcherAdapter;

public class SignUpSearchWatcher extends TextWatcherAdapter {
    public final ActivitySignUp activity;

    public SignUpSearchWatcher(ActivitySignUp activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence _s, int start, int before, int count) {
        if (_s.length() != 0) {
            // Checks provinces in list order and stops at the first title contained in the text.
            // Each miss before it hides the container and zeroes provinceId, and a later match
            // overrides that. Because matching is by containment, extra text around a title still
            // matches.
            for (int i = 0; i < activity.provinces.size(); i++) {
                if (_s.toString().contains(activity.provinces.get(i).getTitle())) {
                    activity.selectProvince(_s.toString(), activity.provinces);
                    activity.cityContainer.setVisibility(View.VISIBLE);
                    if (activity.cities != null && activity.cities.size() > 0) {
                        activity.bindCityAdapter(activity.cities);
                    }
                    break;
                } else {
                    activity.cityContainer.setVisibility(View.GONE);
                    activity.provinceId = 0;
                }
            }
        } else {
            activity.cityContainer.setVisibility(View.GONE);
            activity.cityEdit.setText(null);
            activity.provinceId = activity.cityId = 0;
        }
    }
}
