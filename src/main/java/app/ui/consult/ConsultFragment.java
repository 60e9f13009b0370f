/*
 * Shows one status tab of an advisor's consult requests: it asks the server for its list and fills
 * a shared list from the event-bus reply. loadConsults sends the request and marks the tab as
 * loading. onReply is received by every registered tab; it keeps only replies it can tell are its
 * own and refreshes the adapter. The fragment listens from onResume to onStop and reloads on
 * resume, on becoming the visible tab, on pull-to-refresh and, for the waiting tab, on a
 * new-request notification. Opening a waiting consult first sends an accept request, and the chat
 * opens only when the matching reply comes back.
 */
package app.ui.consult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.UserConsult;
import com.norverio.phosphor.data.model.enums.UserConsultStatus;
import com.norverio.phosphor.data.model.user.MessageFcm;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.ui.activity.ActivityChat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.adapter.ConsultAdapter;
import app.ui.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ConsultFragment extends BaseFragment {
    public RecyclerView recycler;
    public SwipeRefreshLayout refreshLayout;
    public UserConsultStatus consultStatus;
    public List<UserConsult> consults = new ArrayList<>();
    /**
     * The adapter is built once, over the consults list and this fragment, so onReply must refill
     * that same list rather than assign a new one.
     */
    public ConsultAdapter adapter = new ConsultAdapter(consults, this);
    public LinearLayout layoutNoItem;
    // Set while this tab waits for its list; the accepted consult whose chat is to open.
    public boolean loading;
    public int acceptingId;

    /**
     * loadConsults reads the tab's status, so each tab is meant to be created here with its status
     * in the arguments.
     */
    public static ConsultFragment newInstance(UserConsultStatus consultStatus) {
        ConsultFragment fragment = new ConsultFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", consultStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LinearLayout notItemLayout = view.findViewById(R.id.layoutNoItem);
        recycler = view.findViewById(R.id.recyclerview);
        recycler.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recycler.setAdapter(adapter);
        layoutNoItem = notItemLayout;
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // The refresh spinner is hidden as soon as the request is sent, not when the reply
        // arrives.
        refreshLayout.setOnRefreshListener(() -> {
            loadConsults();
            refreshLayout.setRefreshing(false);
        });
        // status stored under "data" by newInstance
        consultStatus = (UserConsultStatus) getArgData();
        // Runs after consultStatus is assigned, because loadConsults sends that status's value.
        loadConsults();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before the request goes out means the reply can reach onReply.
        App.register(this);
        loadConsults();
    }

    @Override
    public void onStop() {
        // Replies posted while stopped are not seen here; onResume registers again and reloads, so
        // the list catches up.
        App.unregisterIfRegistered(this);
        super.onStop();
    }

    /**
     * Only the status type is filled in. Setting loading lets this tab accept an empty reply,
     * which carries no status to match against.
     */
    public void loadConsults() {
        UserConsult userConsult = new UserConsult();
        userConsult.setStatusType(consultStatus.getValue());
        loading = true;
        RequestSender.sendRequest(getActivity(), ApiEndpoint.GetAdvisorConsultRequests, userConsult);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_consult, container, false);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Before the fragment is added and resumed, no reload is sent here; onResume performs
            // the load anyway.
            if (isAdded() && isResumed()) {
                loadConsults();
            }
        }
    }

    @Subscribe
    public void onReceivedNotification(MessageFcm fcm) {
        // Only the waiting tab reloads on a new-request notification; tabs of other statuses
        // ignore it.
        if (fcm.getType().equals("notificationRequestConsult") && this.consultStatus == (UserConsultStatus.WAITING)) {
            loadConsults();
        }
    }

    /**
     * A waiting request is accepted first and its chat opens on the reply; an accepted or ended one
     * opens its chat with the student at once.
     */
    public void openConsult(UserConsult consult) {
        // For example, tapping waiting consult 42 stores 42 in acceptingId and sends a request
        // carrying only that id. The later reply with id 42 opens the chat.
        if (consult.getStatusType() == UserConsultStatus.WAITING.getValue()) {
            acceptingId = consult.getId();
            UserConsult request = new UserConsult();
            request.setId(consult.getId());
            RequestSender.sendRequest(getActivity(), ApiEndpoint.AcceptConsultRequest, request);
        } else {
            ActivityChat.startChat(getActivity(), ConsultAdapter.chatGroup(consult, false));
        }
    }

    /**
     * Every tab receives every list reply: a tab takes a list of its own status, or an empty list
     * while it is waiting for its own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        if (reply.getBody() == null) {
            return;
        }
        if (ApiEndpoint.GetAdvisorConsultRequests.name().equals(reply.getAction())) {
            List<UserConsult> list = new Gson().fromJson(reply.getBody(), new TypeToken<List<UserConsult>>() {}.getType());
            // A non-empty list is taken only if its first item has this tab's status; the rest of
            // the list is not checked. An empty list has no status, so any tab still loading takes
            // it and shows its no-item view.
            if (list.isEmpty() ? !loading : list.get(0).getStatusType() != consultStatus.getValue()) {
                return;
            }
            loading = false;
            // The list is cleared and refilled in place because it is the list the adapter was
            // constructed with.
            consults.clear();
            consults.addAll(list);
            adapter.notifyDataSetChanged();
            layoutNoItem.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (ApiEndpoint.AcceptConsultRequest.name().equals(reply.getAction())) {
            UserConsult consult = new Gson().fromJson(reply.getBody(), UserConsult.class);
            // Tabs that sent no accept still have 0 and ignore the reply. Resetting to 0 stops a
            // repeated reply from opening a second chat.
            if (consult.getId() == acceptingId) {
                acceptingId = 0;
                ActivityChat.startChat(getActivity(), ConsultAdapter.chatGroup(consult, false));
            }
        }
    }
}
