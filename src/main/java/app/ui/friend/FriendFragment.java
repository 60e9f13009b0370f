/*
 * Lists the user's friends. The fragment listens on the event bus from onStart to onStop and
 * requests the list on every resume. The request's reply, or an UPDATE_USER_FRIEND event asking
 * for a reload, arrives in onEvent. Each list reply builds a new adapter whose items open chats
 * through the hosting activity.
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
import com.norverio.phosphor.data.model.user.UserFriend;

import app.adapter.FriendAdapter;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;
import app.ui.listener.FriendChatListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class FriendFragment extends BaseFragment {
    public RecyclerView recyclerView;

    @Override
    public void onResume() {
        super.onResume();
        loadFriends();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens in onStart, ahead of the request sent in onResume, so the reply
        // finds this subscriber.
        App.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        App.unregisterIfRegistered(this);
    }

    public void loadFriends() {
        RequestSender.sendRequest(getActivity(), ApiEndpoint.GetUserFriend, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_pager, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    /**
     * Being sticky, the last posted event is also delivered at registration.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(SendEventBus sendEventBus) {
        // Removing the sticky event stops it from being delivered again at the next registration,
        // where it would repeat the reload or the rebuild.
        App.removeStickyEvent(sendEventBus);
        if (sendEventBus.getAction().equals("UPDATE_USER_FRIEND")) {
            loadFriends();
        }
        // The user's friends, each opening a one-to-one chat; none shows the no-item view.
        if (ApiEndpoint.GetUserFriend.name().equals(sendEventBus.getAction()) && sendEventBus.getBody() != null) {
            List<UserFriend> friends = new Gson().fromJson(sendEventBus.getBody(), new TypeToken<List<UserFriend>>() {
            }.getType());
            // A fresh adapter replaces the old one on each reply. The cast requires the host
            // activity to be a BaseActivity.
            recyclerView.setAdapter(new FriendAdapter(getContext(), friends, new FriendChatListener((BaseActivity) getActivity())));
            getView().findViewById(R.id.layoutNoItem).setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
