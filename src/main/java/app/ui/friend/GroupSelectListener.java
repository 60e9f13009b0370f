/*
 * Implements the group adapter's selection callback and keeps the group list fragment that
 * constructs it in loadGroups.
 */
package app.ui.friend;

import com.norverio.phosphor.data.model.user.UserGroup;

import app.adapter.GroupAdapter;

public class GroupSelectListener implements GroupAdapter.GroupListener {
    public final GroupListFragment fragment;

    public GroupSelectListener(GroupListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onGroupSelected(UserGroup item) {
    }
}
