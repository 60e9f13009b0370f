package app.ui.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.SendEventBus;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Friend list that reloads on every resume and whenever an UPDATE_USER_FRIEND event arrives.
 */
public class FriendFragment extends BaseFragment {
    public RecyclerView recyclerView;

    public FriendFragment() {
        new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFriends();
    }

    /**
     * Events are received only between onStart and onStop.
     */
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

    public void loadFriends() {
        getActivity();
        ApiEndpoint endpoint = ApiEndpoint.GetUserFriend;
        RequestSender.sendRequest(getActivity(), endpoint, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_pager, container, false);
        LinearLayout notItemLayout = (LinearLayout) view.findViewById(R.id.layoutNoItem);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    /**
     * Sticky delivery hands over an event posted before registration. MAIN thread because the
     * reload is started from UI code.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(SendEventBus sendEventBus) {
        App.unregister(sendEventBus);
        if (sendEventBus.getAction().equals("UPDATE_USER_FRIEND")) {
            loadFriends();
        }
    }
}
