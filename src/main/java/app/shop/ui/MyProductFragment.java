/*
 * Lists the current user's own products, fetched with GetMyProduct. A fetch is sent on every
 * resume and whenever a sticky "UPDATE_MY_PRODUCT" event arrives, which NewProductFragment posts
 * after a sale. Replies are parsed with Gson into products, the list the ProductAdapter reads.
 * Tapping a product opens ProductDetailFragment, and the submit button opens NewProductFragment.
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
import com.norverio.phosphor.ui.activity.ActivityShop;

import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.adapter.ProductAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class MyProductFragment extends app.ui.base.BaseFragment {

    public TextView submitButton;

    public RecyclerView productList;
    /**
     * The same instance is handed to the ProductAdapter in onCreateView, so replies refill it in
     * place rather than replacing it.
     */
    public List<Product> products = new ArrayList<>();

    public MyProductFragment() {
    }

    public static ActivityShop getShopActivity(MyProductFragment myProductFragment) {
        return (ActivityShop) myProductFragment.getActivity();
    }

    /**
     * Being sticky, an event posted while this fragment is unregistered is delivered when onStart
     * registers it. Removing it right away keeps it from being delivered again on a later
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SendEventBus eventBus) {
        EventBus.getDefault().removeStickyEvent(eventBus);
        // Both this method and onReply receive every SendEventBus, so the action string tells this
        // update request apart from server replies.
        if (eventBus.getAction().equals("UPDATE_MY_PRODUCT")) {
            RequestSender.sendRequest(getActivity(), ApiEndpoint.GetMyProduct, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        if (ApiEndpoint.GetMyProduct.name().equals(reply.getAction()) && reply.getBody() != null) {
            products.clear();
            // The TypeToken carries the generic List<Product> type, so Gson can parse the body as
            // a JSON array of Product.
            products.addAll(new Gson().<List<Product>>fromJson(reply.getBody(), new TypeToken<List<Product>>(){}.getType()));
            productList.getAdapter().notifyDataSetChanged();
            // The no-items layout shows only when the reply left the list empty.
            getView().findViewById(R.id.layoutNoItem).setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again on every resume, for example after returning from
        // NewProductFragment.
        RequestSender.sendRequest(getActivity(), ApiEndpoint.GetMyProduct, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop must stay paired, so events stop arriving after
        // onStop.
        App.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        App.unregisterIfRegistered(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_product, container, false);
        super.onActivityCreated(savedInstanceState);

        submitButton = view.findViewById(R.id.btnSubmit);

        this.productList = view.findViewById(R.id.recyclerview);
        this.productList.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // Single column; a tapped product opens its detail screen in the shop activity.
        this.productList.setAdapter(new ProductAdapter(products, product -> getShopActivity(this).showFragment(ProductDetailFragment.newInstance(product))));

        getActivity().setTitle("محصولات من");
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getShopActivity(MyProductFragment.this).showFragment(new NewProductFragment());
            }
        });
        return view;
    }
}
