/*
 * Lists the user's notifications. The fragment registers on the event bus in onStart and
 * unregisters in onStop, and it requests the notifications on every resume. The server's reply is
 * decoded in onReply, and a new adapter over those notifications replaces the list's previous one.
 */
package app.ui.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.user.MessageFcm;

import app.adapter.NotificationAdapter;
import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class NotificationFragment extends BaseFragment {
    public RecyclerView recyclerView;

    @Override
    public void onResume() {
        super.onResume();
        loadNotifications();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered ahead of the request sent in onResume, so its reply reaches onReply.
        App.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Replies arriving after stop are not received; the next resume requests the list again.
        App.unregisterIfRegistered(this);
    }

    /**
     * The announcements the server holds for the user, or the no-item view when there are none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        if (ApiEndpoint.GetNotifications.name().equals(reply.getAction()) && reply.getBody() != null) {
            List<MessageFcm> notifications = new Gson().fromJson(reply.getBody(), new TypeToken<List<MessageFcm>>() {
            }.getType());
            // Each reply gets a new adapter rather than updating the old one.
            recyclerView.setAdapter(new NotificationAdapter(notifications));
            getView().findViewById(R.id.layoutNoItem).setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public void loadNotifications() {
        // The request carries no body; the list is fetched for the current user as the server sees
        // it.
        RequestSender.sendRequest(getActivity(), ApiEndpoint.GetNotifications, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_pager, container, false);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        return view;
    }
}
