package app.shop.ui;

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

public class ProductCategoryFragment extends app.ui.base.BaseFragment {

    public RecyclerView categoryList;

    @Override
    public void onResume() {
        super.onResume();
        getActivity();
        ApiEndpoint apiEndpoint = ApiEndpoint.GetProductCategories;
        RequestSender.sendRequest(getActivity(), apiEndpoint, null);
    }

    /**
     * Attaches an empty argument bundle; unlike ShopFragment, no category is passed in.
     */
    public static ProductCategoryFragment newInstance() {
        Bundle args = new Bundle();
        ProductCategoryFragment fragment = new ProductCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the caller attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_product_category, container, false);
        super.onActivityCreated(savedInstanceState);

        LinearLayout layoutNoItem = (LinearLayout) view.findViewById(R.id.layoutNoItem);

        categoryList = (RecyclerView) view.findViewById(R.id.recyclerview);
        // One column, so categories show as a single vertical list.
        categoryList.setLayoutManager(new GridLayoutManager(getContext(), 1));


        return view;
    }
}
