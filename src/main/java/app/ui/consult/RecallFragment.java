package app.ui.consult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.ui.activity.ActivitySubmitForm;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseFragment;

/**
 * The user's recalls, one per row, with a button that opens the add form. It reloads on every
 * resume, so a recall added in the form appears on return.
 */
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
        LinearLayout emptyList = view.findViewById(R.id.layoutNoItem);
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
        loadRecalls();
    }

    public void loadRecalls() {
        getActivity();
        ApiEndpoint endpoint = ApiEndpoint.GetUserRecalls;
        RequestSender.sendRequest(getActivity(), endpoint, null);
    }
}
