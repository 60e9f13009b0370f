/*
 * Shows a three-column grid of two fixed groups, ids 1 and 2, for the current user's cross
 * section, built locally without any request. The list is rebuilt when the view is created and
 * again each time the fragment becomes visible. Each title is a fixed prefix followed by the grade
 * name for that cross section.
 */
package app.learn.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.y.Utils;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.content.ContentGroup;

import app.adapter.ContentGroupAdapter;
import app.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class LearnGroupsFragment extends BaseFragment {

    public RecyclerView recyclerView;

    public final void loadGroups() {

        List<ContentGroup> groups = new ArrayList<>();
        // App.currentUser must already be set when this runs.
        int crossSection = App.currentUser.getCrossSection();
        // crossSection is used directly as an index into the array returned by Utils.gradeNames(). A value
        // outside that array throws ArrayIndexOutOfBoundsException.
        String crossSectionTitle = Utils.gradeNames()[crossSection];

        ContentGroup group = new ContentGroup();
        group.setId(1);
        group.setTitle("فارسی " + crossSectionTitle);
        // Neither group is marked as having audio content.
        group.setHasAudioContent(false);
        group.setCrossSection(crossSection);
        groups.add(group);

        ContentGroup group2 = new ContentGroup();
        group2.setId(2);
        group2.setTitle("ریاضی " + crossSectionTitle);
        group2.setHasAudioContent(false);
        group2.setCrossSection(crossSection);
        groups.add(group2);

        // Each call builds a new adapter, which replaces the previous one.
        ContentGroupAdapter adapter = new ContentGroupAdapter(groups, new GroupClickListener(this));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setLogTag("FragmentLearn");

        View root = inflater.inflate(R.layout.fragment_learn, container, false);

        LinearLayout noItem = root.findViewById(R.id.layoutNoItem);
        recyclerView = root.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Called only after recyclerView is assigned, because loadGroups sets its adapter.
        loadGroups();
        return root;
    }


    @Override
    public void onHiddenChanged(boolean isHidden) {
        logError("isHidden: " + isHidden);

        // Only showing the fragment again rebuilds the groups; hiding it does nothing.
        if (!isHidden)
            loadGroups();
    }
}
