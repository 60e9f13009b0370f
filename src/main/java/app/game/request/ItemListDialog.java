/*
 * Bottom sheet that lists Items from its arguments and forwards taps to the hosting activity. The
 * bundle supplies a serializable list under "items" and an optional title under "title". The
 * activity must implement FunListAdapter.FunListListener, or the cast when the adapter is built
 * throws ClassCastException. Tapping the progress layout closes the sheet.
 */
package app.game.request;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.Item;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import app.ui.friends.FunListAdapter;

import java.util.List;

public class ItemListDialog extends BottomSheetDialogFragment {

    public RecyclerView itemsRecyclerView;

    public TextView titleText;

    public View progressLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_list_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        itemsRecyclerView = view.findViewById(R.id.recyclerview);
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        titleText = view.findViewById(R.id.tvTitle);
        progressLayout = view.findViewById(R.id.prLayout);
        progressLayout.setOnClickListener(view1 -> {
            dismiss();
        });
        Bundle bundle = getArguments();
        // Without arguments the list gets no adapter and stays empty.
        if (bundle != null) {
            List<Item> items = (List<Item>) bundle.getSerializable("items");
            String title = bundle.getString("title");
            // A missing title also hides the progress layout, which is then no longer shown or
            // tappable.
            if (title != null) {
                titleText.setText(title);
            } else {
                progressLayout.setVisibility(View.GONE);
            }
            // The extra true argument selects the adapter's other constructor; the mode list in
            // FunFragment uses the three-argument form.
            FunListAdapter listAdapter = new FunListAdapter(getContext(), items, (FunListAdapter.FunListListener) getActivity(), true);
            itemsRecyclerView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
        }
    }
}
