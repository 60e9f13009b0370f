/*
 * Receives group selections from a ContentGroupAdapter for a LearnGroupsFragment; onGroupSelected
 * takes no action on the chosen group.
 */
package app.learn.view;

import com.norverio.phosphor.data.model.content.ContentGroup;

import app.adapter.ContentGroupAdapter;

public class GroupClickListener implements ContentGroupAdapter.ContentGroupClickListener {

    public final LearnGroupsFragment fragment;

    public GroupClickListener(LearnGroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupSelected(ContentGroup group) {

    }
}
