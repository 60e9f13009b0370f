package app.learn.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.content.Content;
import com.norverio.phosphor.data.model.content.ContentGroup;

import app.adapter.ContentAdapter;
import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list screen for one content type within the group passed in the host activity's "data"
 * extra. Each subclass chooses the type in its onStart.
 */
public class LearnContentFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public ContentGroup group = new ContentGroup();

    public List<Content> contents = new ArrayList<>();

    /**
     * Reuses contents when the list is non-empty. Otherwise it sends a GetAllContents request
     * filtered by contentType and the group's id.
     */
    public void loadContents(final int contentType) {

        Intent intent = getActivity().getIntent();
        // The group must arrive as a Serializable "data" extra. Without it, the host activity is
        // finished and an error toast is shown.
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
}
