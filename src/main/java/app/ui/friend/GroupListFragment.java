/*
 * Lists the user's chat groups, listening on the event bus from onStart to onStop. loadGroups
 * either builds the adapter from the groups already held or, when none are held, asks the server.
 * The reply replaces the groups and calls loadGroups again to show them. Selecting a group marks
 * it as a group and opens its chat.
 */
package app.ui.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.user.UserGroup;
import com.norverio.phosphor.ui.activity.ActivityChat;

import app.adapter.GroupAdapter;
import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class GroupListFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public GroupAdapter adapter;
    public List<UserGroup> groups = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        loadGroups();
    }

    @Override
    public void onStart() {
        super.onStart();
        App.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        App.unregisterIfRegistered(this);
    }

    /**
     * The user's groups fill groups and its adapter; none shows the no-item view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        if (ApiEndpoint.GetGroup.name().equals(reply.getAction()) && reply.getBody() != null) {
            // The reply replaces the list outright; the adapter is rebuilt from it in loadGroups.
            groups = new Gson().fromJson(reply.getBody(), new TypeToken<List<UserGroup>>() {
            }.getType());
            getView().findViewById(R.id.layoutNoItem).setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
            // With groups now filled, the call takes the adapter branch, so no second request is
            // sent. An empty reply skips the call, which avoids a request loop.
            if (!groups.isEmpty())
                loadGroups();
        }
    }

    /**
     * Once groups is filled, later resumes rebuild the adapter from it and never ask the server
     * again. For example, the first resume has 0 groups and sends a request; a reply with 3 groups
     * builds the adapter, and the next resume sees 3 and only rebuilds.
     */
    public void loadGroups() {
        if (groups != null && groups.size() > 0) {
            adapter = new GroupAdapter(groups, new GroupSelectListener(this));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            RequestSender.sendRequest(getActivity(), ApiEndpoint.GetGroup, null);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_pager, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    /**
     * Static entry point that forwards to openChat on the given fragment.
     */
    public static void selectGroup(GroupListFragment host, UserGroup item) {
        host.openChat(item);
    }

    public final void openChat(UserGroup item) {
        // The group flag is set before the chat starts, so the chat screen receives the item
        // already marked as a group.
        item.setGroup(true);
        ActivityChat.startChat(getContext(), item);
    }
}
