/*
 * Shows a two-column grid of four fixed coin boxes, built locally with no server call. It also has
 * a link to the coin conversion screen and a withdraw entry that only shows a toast. The root view
 * is inflated once and kept in mainLayout, so later onCreateView calls return that same view. The
 * box list and its adapter are rebuilt on every onResume, and box clicks go to a CoinBoxListener
 * bound to this fragment.
 */
package app.ui.consult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.y.Utils;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.CoinBox;
import com.norverio.phosphor.data.model.TapTargetModel;
import com.norverio.phosphor.data.model.enums.CoinBoxType;
import com.norverio.phosphor.ui.activity.ActivityConvertCoin;

import app.adapter.CoinBoxAdapter;
import app.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CoinBoxFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public TextView tvWithdraw;
    public View mainLayout;

    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the view is kept, onViewCreated runs again on the same view and sets the layout
        // manager and click listeners anew each time.
        if (mainLayout == null)
            mainLayout = _inflater.inflate(R.layout.fragment_coin_box, container, false);
        return mainLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager recyclerViewLayoutManager =
                new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        // The grid does not take part in nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        view.findViewById(R.id.tvConvertCoin)
                .setOnClickListener(view1 -> openScreen(ActivityConvertCoin.class));

        tvWithdraw = view.findViewById(R.id.tvWithdraw);
        tvWithdraw.setOnClickListener(view1 ->
                showToast(getString(R.string.commingSoon)));

        // Same first-run guide scheme as the adviser screen: the class name is stored under its
        // own key, so the guide on the withdraw text shows only once.
        String previousOpenedFragment = loadPreference(CoinBoxFragment.class.toString());
        if (!previousOpenedFragment.equals(CoinBoxFragment.class.toString())) {
            savePreference(CoinBoxFragment.class.toString());
            List<TapTargetModel> tapTargetModelList = new ArrayList<>();
            tapTargetModelList.add(new TapTargetModel(1, tvWithdraw,
                    1, "صندوق", "در این قسمت میتوانید درصورت نیاز سکه بخرید یا سکه های خود را به نمونه بفروشید (:"));
            Utils.showGuide(getActivity(), tapTargetModelList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCoinBoxes();
    }

    public void loadCoinBoxes() {

        // Each box gets a type, a title, a price and a coin count, both as text, and an image. For
        // example, the 10-coin box is priced 5000 and the 100-coin box 47500.
        List<CoinBox> list = new ArrayList<>();
        list.add(new CoinBox(CoinBoxType.Box10, "صندوق 10 سکه ای", "5000", "10", R.drawable.box10));
        list.add(new CoinBox(CoinBoxType.Box20, "صندوق 20 سکه ای", "9700", "20", R.drawable.box20));
        list.add(new CoinBox(CoinBoxType.Box50, "صندوق 50 سکه ای", "24000", "50", R.drawable.box50));
        list.add(new CoinBox(CoinBoxType.Box100, "صندوق 100 سکه ای", "47500", "100", R.drawable.box100));

        // Builds a new adapter on every call, with a listener that holds this fragment.
        CoinBoxAdapter adapter = new CoinBoxAdapter(list, new CoinBoxListener(this));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

}
