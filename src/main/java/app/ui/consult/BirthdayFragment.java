/*
 * Lists the birthdays returned by the GetBirthDays endpoint in a single-column grid, and shows a
 * no-item layout when the list is empty. The request is sent on every onResume, and its reply
 * comes back as a SendEventBus event to onReply. onReply is subscribed only while the fragment is
 * started, and onStart runs before onResume, so the subscription exists before the request goes
 * out.
 */
package app.ui.consult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.BirthDate;
import com.norverio.phosphor.data.model.SendEventBus;

import app.adapter.BirthdayAdapter;
import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class BirthdayFragment extends BaseFragment {
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup container, Bundle savedInstanceState) {
        return _inflater.inflate(R.layout.fragment_birthday, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerview);
        // A grid with one column lays the rows out as a plain vertical list.
        RecyclerView.LayoutManager recyclerViewLayoutManager =
                new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back to the screen refreshes the list.
        loadBirthDays();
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
     * The birthdays of today the server holds for the user, or the no-item view when there are none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        // Replies for other actions and replies without a body are ignored.
        if (ApiEndpoint.GetBirthDays.name().equals(reply.getAction()) && reply.getBody() != null) {
            List<BirthDate> items = new Gson().fromJson(reply.getBody(), new TypeToken<List<BirthDate>>() {
            }.getType());
            // Each reply replaces the adapter with a new one built from the parsed list instead of
            // updating the old one.
            recyclerView.setAdapter(new BirthdayAdapter(items));
            // The fragment must still have its view when the reply arrives. An empty array shows
            // the no-item layout, and any items hide it.
            getView().findViewById(R.id.layoutNoItem).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public void loadBirthDays() {
        RequestSender.sendRequest(getActivity(), ApiEndpoint.GetBirthDays, null);
    }
}
