/*
 * Base for the four content tabs. loadContents reads the group from the activity's 'data' extra,
 * then either rebuilds the list from contents it already holds or sends a GetAllContents request
 * filtered by type and group id. Replies come back through the event bus, which the fragment
 * listens to only between onStart and onStop. onReply then fills contents and the list's adapter.
 * The fields contents, contentType and group are shared between these two paths.
 */
package app.learn.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.content.Content;
import com.norverio.phosphor.data.model.content.ContentGroup;

import app.adapter.ContentAdapter;
import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class LearnContentFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public ContentGroup group = new ContentGroup();

    /**
     * Held across starts: once a reply has filled it, later calls to loadContents rebuild the
     * adapter from it and send no request.
     */
    public List<Content> contents = new ArrayList<>();
    public int contentType;

    public void loadContents(final int contentType) {
        this.contentType = contentType;

        Intent intent = getActivity().getIntent();
        // Without the extra the activity is finished, but this method still goes on with the
        // default empty group.
        if (intent.getExtras() != null && intent.hasExtra("data"))
            group = (ContentGroup) intent.getSerializableExtra("data");
        else {
            getActivity().finish();
            showToast(getString(R.string.errApp));
        }

        if (contents != null && contents.size() > 0) {
            ContentAdapter adapter = new ContentAdapter(contents, new ContentClickListener(this));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            Content filter = new Content(contentType, group.getId());
            // No result is returned here; the list arrives later through onReply.
            RequestSender.sendRequest(getActivity(), ApiEndpoint.GetAllContents, filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_learn_pager, container, false);

        LinearLayout noItem = root.findViewById(R.id.layoutNoItem);
        recyclerView = root.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subclasses call loadContents after this line, so the fragment is registered before its
        // request is sent.
        App.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        App.unregisterIfRegistered(this);
    }

    /**
     * All four tabs ask GetAllContents and hear every answer, so each keeps only the contents of its
     * own type and group. A tab left with none shows the no-item view until its own answer comes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        if (ApiEndpoint.GetAllContents.name().equals(reply.getAction()) && reply.getBody() != null && getView() != null) {
            List<Content> answer = new Gson().fromJson(reply.getBody(), new TypeToken<List<Content>>(){}.getType());
            List<Content> own = new ArrayList<>();
            for (Content content : answer) {
                // For example, a reply holding three text items and two audio items of this group
                // leaves the audio tab with the two audio items.
                if (content.getType() == contentType && content.getGroupId() == group.getId())
                    own.add(content);
            }
            // An empty match leaves the earlier contents in place, so a reply meant for another
            // tab does not clear this one.
            if (!own.isEmpty()) {
                contents = own;
                recyclerView.setAdapter(new ContentAdapter(contents, new ContentClickListener(this)));
            }
            getView().findViewById(R.id.layoutNoItem).setVisibility(contents.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
