package app.shop.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.SendEventBus;
import com.norverio.phosphor.ui.activity.ActivityShop;

import app.api.ApiEndpoint;
import app.api.RequestSender;

import i.a.a.c_2;
import i.a.a.m;

import java.util.ArrayList;

public class MyProductFragment extends app.ui.base.BaseFragment {

    public TextView submitButton;

    public RecyclerView productList;

    public MyProductFragment() {
        new ArrayList<>();
    }

    /**
     * Static so the anonymous click listener can reach the host; throws ClassCastException if the
     * host is not an ActivityShop.
     */
    public static ActivityShop getShopActivity(MyProductFragment myProductFragment) {
        return (ActivityShop) myProductFragment.i();
    }

    @m
    public void onEvent(SendEventBus eventBus) {
        c_2.b().d(eventBus);
        // Only the UPDATE_MY_PRODUCT action is handled; getAction must not return null here.
        if (eventBus.getAction().equals("UPDATE_MY_PRODUCT")) {
            i();
            ApiEndpoint apiEndpoint = ApiEndpoint.GetMyProduct;
            RequestSender.reset();
        }
    }

    @Override
    public void v0() {
        G = true;
        i();
        ApiEndpoint apiEndpoint = ApiEndpoint.GetMyProduct;
        RequestSender.reset();
    }

    @Override
    public void w0() {
        G = true;
        // Registering here and unregistering in x0 must stay paired, so events stop arriving after
        // x0.
        App.register(this);
    }

    @Override
    public void x0() {
        G = true;
        App.unregisterIfRegistered(this);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_product, container, false);
        super.a(savedInstanceState);

        submitButton = (TextView) view.findViewById(R.id.btnSubmit);

        LinearLayout layoutNoItem = (LinearLayout) view.findViewById(R.id.layoutNoItem);
        this.productList = (RecyclerView) view.findViewById(R.id.recyclerview);
        // One column: a single vertical list of the user's products.
        this.productList.setLayoutManager(new GridLayoutManager(p(), 1));

        i().setTitle("محصولات من");
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap opens a fresh NewProductFragment, so earlier form input is not carried
                // over.
                getShopActivity(MyProductFragment.this).showFragment(new NewProductFragment());
            }
        });
        return view;
    }
}
