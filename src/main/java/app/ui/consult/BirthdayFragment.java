package app.ui.consult;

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
 * Birthday list in a single column. It reloads on every resume, so returning to the screen shows
 * current data.
 */
public class BirthdayFragment extends BaseFragment {
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup container, Bundle savedInstanceState) {
        return _inflater.inflate(R.layout.fragment_birthday, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LinearLayout emptyList = view.findViewById(R.id.layoutNoItem);
        recyclerView = view.findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager recyclerViewLayoutManager =
                new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadBirthDays();
    }

    public void loadBirthDays() {
        getActivity();
        ApiEndpoint endpoint = ApiEndpoint.GetBirthDays;
        RequestSender.sendRequest(getActivity(), endpoint, null);
    }
}
