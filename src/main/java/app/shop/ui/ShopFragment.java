/*
 * A paged product grid with search and category filtering. loadProducts sends GetProducts with a
 * Product query carrying the page, the searched title and the category id. onReply appends each
 * returned page to products, and InfiniteScroll asks for the next page. The filter comes from the
 * newInstance argument or from ProductCategory events, and search text comes from String events;
 * both show their title on the filter bar. page, search and categoryId are shared state that every
 * load reads or overwrites. The fragment is registered with App from onResume to onStop.
 */
package app.shop.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.data.model.shop.Product;
import com.norverio.phosphor.data.model.shop.ProductCategory;
import com.norverio.phosphor.data.model.user.MessageFcm;
import com.norverio.phosphor.ui.activity.ActivityShop;

import app.adapter.ProductAdapter;
import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.infinitescroll.InfiniteScroll;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends app.ui.base.BaseFragment {

    public View addButton;
    public View filterButton;
    public View filterBar;
    public View filterTopButton;
    public View removeFilterButton;
    public TextView titleText;

    public RecyclerView productList;
    /**
     * The same list is in the adapter; it is cleared on a reset load and appended to on each
     * reply.
     */
    public List<Product> products = new ArrayList<>();
    public ProductAdapter adapter;
    /** The title searched for, kept so that later pages and reloads carry it. */
    public String search;

    /**
     * The page number starts at 1; loadProducts overwrites it and scrolling increments it.
     */
    public int page = 1;
    /**
     * 0 means no category filter, as set when the filter is removed.
     */
    public int categoryId = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_shop, container, false);


        addButton = view.findViewById(R.id.fabAdd);
        filterButton = view.findViewById(R.id.btnFilter);
        titleText = view.findViewById(R.id.tvTitle);
        filterTopButton = view.findViewById(R.id.btnFilterTop);
        filterBar = view.findViewById(R.id.container);
        removeFilterButton = view.findViewById(R.id.btnRemoveFilter);

        productList = view.findViewById(R.id.recyclerview);
        // Three columns.
        productList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new ProductAdapter(products, product -> ((ActivityShop) getActivity()).showFragment(ProductDetailFragment.newInstance(product)));
        productList.setAdapter(adapter);
        // A category handed to newInstance is the filter of the first load in onResume.
        ProductCategory category = (ProductCategory) getArguments().getSerializable("data");
        // A null argument, as from newInstance(null), leaves the list unfiltered.
        if (category != null) {
            showCategory(category);
        }

        // The add button opens the user's own product list.
        addButton.setOnClickListener(v -> {
            ((ActivityShop) getActivity()).showFragment(new MyProductFragment());
        });
        filterButton.setOnClickListener(v -> {
            ((ActivityShop) getActivity()).showFragment(ProductCategoryFragment.newInstance());
        });

        // Removing the filter sets the category to 0 and reloads page 1 with a null search, so any
        // search is dropped too.
        removeFilterButton.setOnClickListener(v -> {
            filterBar.setVisibility(View.GONE);
            categoryId = 0;
            filterButton.setVisibility(View.VISIBLE);
            page = 1;
            loadProducts(null, page, true);
        });

        filterTopButton.setOnClickListener(v -> {
            filterBar.setVisibility(View.GONE);
            // performClick runs the filter button's listener even while that button is GONE.
            filterButton.performClick();
        });

        InfiniteScroll infiniteScroll = new InfiniteScroll();
        // The page advances before each load; later pages carry the searched title and the
        // category filter.
        infiniteScroll.attach(productList, () -> {
            page++;
            loadProducts(search, page, false);
        });
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProductCategory cat) {
        if (cat != null) {
            showCategory(cat);
            page = 1;
            loadProducts(null, page, true);
        }
    }

    /** Makes cat the filter: its id goes with the next load, its title shows on the filter bar. */
    public void showCategory(ProductCategory cat) {
        // Only stores and shows the filter; callers start the load themselves.
        this.categoryId = cat.getId();
        filterButton.setVisibility(View.GONE);
        titleText.setText(cat.getTitle());
        filterBar.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearch(String searchText) {
        if (searchText != null) {
            page = 1;
            loadProducts(searchText, page, true);
            filterButton.setVisibility(View.GONE);
            titleText.setText(searchText);
            filterBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and unregistered in onStop, so events arrive only in between.
        App.register(this);
        // Reloads from page 1 with the current search and filter.
        loadProducts(search, 1, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        App.unregisterIfRegistered(this);
    }

    /**
     * category may be null for an unfiltered shop.
     */
    public static ShopFragment newInstance(ProductCategory category) {
        Bundle args = new Bundle();
        args.putSerializable("data", category);
        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores page and search in fields so later pages reuse them: searching "lamp" loads page 1,
     * and scrolling then loads page 2 with "lamp".
     */
    public final void loadProducts(String search, int page, boolean reset) {
        this.page = page;
        this.search = search;
        // A new search or filter starts the list again; later pages are added to it.
        if (reset) {
            products.clear();
            adapter.notifyDataSetChanged();
        }
        // The page goes both to the constructor and to setPage.
        Product product = new Product(this.page);
        product.setPage(this.page);
        product.setTitle(search);
        // The category is sent as a ProductCategory holding only its id, which is 0 when
        // unfiltered.
        ProductCategory productCategory = new ProductCategory();
        productCategory.setId(categoryId);
        product.setProductCategory(productCategory);
        RequestSender.sendRequest(getActivity(), ApiEndpoint.GetProducts, product);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        if (ApiEndpoint.GetProducts.name().equals(reply.getAction()) && reply.getBody() != null) {
            // The local page shadows the field; results are appended, so a reset relies on the
            // clear in loadProducts.
            List<Product> page = new Gson().fromJson(reply.getBody(), new TypeToken<List<Product>>(){}.getType());
            products.addAll(page);
            adapter.notifyDataSetChanged();
            // The no-items layout shows only when nothing has been loaded so far.
            getView().findViewById(R.id.layoutNoItem).setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageFcm(MessageFcm messageFcm) {
        // Any non-null MessageFcm opens the user's product list through the add button's handler.
        if (messageFcm != null){
            addButton.performClick();
        }
    }

}
