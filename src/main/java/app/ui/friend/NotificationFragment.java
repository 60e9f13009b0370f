package app.ui.friend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseFragment;

/**
 * Notification list that is reloaded on every resume.
 */
public class NotificationFragment extends BaseFragment {
    public RecyclerView recyclerView;

    @Override
    public void onResume() {
        super.onResume();
        loadNotifications();
    }

    public void loadNotifications() {
        getActivity();
        ApiEndpoint endpoint = ApiEndpoint.GetNotifications;
        RequestSender.sendRequest(getActivity(), endpoint, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_pager, container, false);
        LinearLayout notItemLayout = (LinearLayout) view.findViewById(R.id.layoutNoItem);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Span count 1 makes this a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        return view;
    }
}
