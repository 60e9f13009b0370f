/*
 * Lists the recalls returned by the GetUserRecalls endpoint in a single-column grid, and shows a
 * no-item layout when there are none. An add button opens ActivitySubmitForm in add-recall mode.
 * The request is sent on every onResume, and its reply comes back as a SendEventBus event to
 * onReply, which is subscribed only between onStart and onStop. Because onResume runs again after
 * the form closes, a newly added recall appears without any extra call.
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
import com.norverio.phosphor.data.model.Recall;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.ui.activity.ActivitySubmitForm;

import app.adapter.RecallAdapter;
import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class RecallFragment extends BaseFragment {
    public View addButton;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup container, Bundle savedInstanceState) {
        return _inflater.inflate(R.layout.fragment_recall, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        addButton = view.findViewById(R.id.btnAddNewRecall);
        recyclerView = view.findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager recyclerViewLayoutManager =
                new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        addButton.setOnClickListener(view1 ->
                ActivitySubmitForm.launch(getContext(), null, ActivitySubmitForm.Mode.ADD_RECALL));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including on return from the submit form.
        loadRecalls();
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
     * The recalls the server holds for the user, or the no-item view when there are none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        // Acts only on GetUserRecalls replies that carry a body. Each one replaces the adapter
        // with one built from the parsed list.
        if (ApiEndpoint.GetUserRecalls.name().equals(reply.getAction()) && reply.getBody() != null) {
            List<Recall> items = new Gson().fromJson(reply.getBody(), new TypeToken<List<Recall>>() {
            }.getType());
            recyclerView.setAdapter(new RecallAdapter(items));
            // Needs the fragment's view to still exist. An empty array shows the no-item layout,
            // and any items hide it.
            getView().findViewById(R.id.layoutNoItem).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public void loadRecalls() {
        RequestSender.sendRequest(getActivity(), ApiEndpoint.GetUserRecalls, null);
    }
}
