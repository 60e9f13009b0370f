/*
 * Lists product categories, fetched with GetProductCategories on every resume into the categories
 * list that ProductCategoryAdapter shows. Tapping a category posts it with App.postEvent and goes
 * back to the previous screen. ShopFragment and NewProductFragment both have ProductCategory
 * subscribers for this event. The fragment is registered with App from onStart to onStop, so only
 * replies arriving in that span refill the list.
 */
package app.shop.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.shop.ProductCategory;
import com.norverio.phosphor.ui.activity.ActivityShop;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.adapter.ProductCategoryAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ProductCategoryFragment extends app.ui.base.BaseFragment {

    public RecyclerView categoryList;
    /**
     * The same instance is given to the adapter, and replies clear and refill it in place.
     */
    public List<ProductCategory> categories = new ArrayList<>();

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        // Replies to other requests also arrive here, so the action name and a non-null body
        // filter them.
        if (ApiEndpoint.GetProductCategories.name().equals(reply.getAction()) && reply.getBody() != null) {
            categories.clear();
            // Gson parses the body as a JSON array of ProductCategory using the TypeToken's
            // generic type.
            categories.addAll(new Gson().<List<ProductCategory>>fromJson(reply.getBody(), new TypeToken<List<ProductCategory>>(){}.getType()));
            categoryList.getAdapter().notifyDataSetChanged();
            // The no-items layout is visible only when the reply gave no categories.
            getView().findViewById(R.id.layoutNoItem).setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RequestSender.sendRequest(getActivity(), ApiEndpoint.GetProductCategories, null);
    }

    /**
     * The arguments bundle is empty, and nothing in this fragment reads it.
     */
    public static ProductCategoryFragment newInstance() {
        Bundle args = new Bundle();
        ProductCategoryFragment fragment = new ProductCategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_category, container, false);
        super.onActivityCreated(savedInstanceState);

        categoryList = view.findViewById(R.id.recyclerview);
        // A span count of 1 gives a single-column list.
        categoryList.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // The chosen category goes to the screen below (shop filter or new product form), then
        // this list closes.
        categoryList.setAdapter(new ProductCategoryAdapter(categories, category -> {
            App.postEvent(category);
            ((ActivityShop) getActivity()).goBack();
        }));


        return view;
    }
}
