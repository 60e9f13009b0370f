/*
 * Reacts to a spinner choice on the sign-up screen by showing or hiding the activity's sub-section
 * layout. When the layout is shown, it either binds the already loaded education branches with the
 * chosen position or asks the activity to load them first.
 */
package app.ui.listener;

import android.view.View;
import android.widget.AdapterView;

import com.norverio.phosphor.ui.activity.ActivitySignUp;

public class EducationSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ActivitySignUp activity;

    public EducationSpinnerListener(ActivitySignUp activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions above 9 show the extra layout, and 0 through 9 hide it. For example, position
        // 10 shows it and position 9 hides it.
        if (position > 9) {
            activity.subCrossSectionLayout.setVisibility(View.VISIBLE);
            // With no branches loaded, requestEducationBranches() runs instead. Otherwise the selected position goes
            // to the adapter binding.
            if (activity.educationBranches != null && activity.educationBranches.size() > 0) {
                activity.bindEducationBranchAdapter(activity.educationBranches, position);
            } else {
                activity.requestEducationBranches();
            }
        } else {
            activity.subCrossSectionLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
