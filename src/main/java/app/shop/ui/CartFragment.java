/*
 * Shows the shared cart list App.cartItems and sends it as an order once the user enters an
 * address. onCreateView binds the views and the checkout dialog. onResume builds a CartAdapter
 * over App.cartItems with a CartItemListener, which removes rows from that same list. The fragment
 * is registered with App from onStart to onStop. During that time, onReply handles a SendOrder
 * reply by clearing the cart, refreshing the badge and going back.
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
import com.norverio.phosphor.data.model.shop.Order;
import com.norverio.phosphor.ui.activity.ActivityShop;

import app.adapter.CartAdapter;
import app.api.ApiEndpoint;
import app.api.RequestSender;
import app.ui.base.BaseFragment;
import app.ui.dialog.DialogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartFragment extends BaseFragment {
    public TextView checkoutButton;
    public CartAdapter cartAdapter = null;
    public RecyclerView cartList;
    /**
     * Passed to cartList.scrollToPosition once in onResume, then reset to 0.
     */
    public int savedPosition;

    /**
     * Casts the host activity, so it throws ClassCastException under any other activity;
     * getActivity() gives null when the fragment is detached.
     */
    public static ActivityShop getShopActivity(CartFragment cartFragment) {
        return (ActivityShop) cartFragment.getActivity();
    }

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

    /**
     * A sent order empties the cart and leaves it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReply(SendEventBus reply) {
        // Every SendEventBus reply reaches this subscriber, so the action name and a non-null body
        // decide whether it belongs to the order request.
        if (ApiEndpoint.SendOrder.name().equals(reply.getAction()) && reply.getBody() != null) {
            showToast(RequestSender.messageOf(reply.getBody(), ""));
            // The shared list is cleared before notifying, so the adapter redraws an empty cart.
            App.cartItems.clear();
            this.cartAdapter.notifyDataSetChanged();
            getShopActivity(this).updateCartBadge();
            getShopActivity(this).goBack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter is built on every onResume over App.cartItems, the same list CartItemListener
        // removes from.
        this.cartAdapter = new CartAdapter(getContext(), App.cartItems, new CartItemListener(this));
        this.cartList.setAdapter(this.cartAdapter);
        this.cartAdapter.notifyDataSetChanged();
        this.cartList.scrollToPosition(this.savedPosition);
        this.savedPosition = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_cart, container, false);
        super.onActivityCreated(savedInstanceState);
        this.checkoutButton = view.findViewById(R.id.btnSubmit);
        this.cartList = view.findViewById(R.id.recyclerview);
        // A span count of 1 gives a single-column list.
        this.cartList.setLayoutManager(new GridLayoutManager(getContext(), 1));
        getActivity().setTitle("سبد خرید");
        this.checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's callback gets the entered text as an Object, which is cast to
                // String below.
                DialogUtils.showInputDialog(CartFragment.this.getActivity(), getString(R.string.systemMessage), "لطفا آدرس خود را برای ارسال محصولات وارد نمایید", "آدرس را وارد نمایید", "تایید", "انصراف", 1, DialogUtils.DialogType.Input, input -> {
                    try {
                        // "-1" is taken as no address given, and no request is sent.
                        if (!((String) input).equals("-1")) {
                            // An address must have at least 10 characters: "12 Main St" (10)
                            // passes, "12 Main S" (9) only shows the toast.
                            if (((String) input).length() < 10) {
                                CartFragment.this.showToast("آدرس را صحیح وارد نمایید");
                                return;
                            }
                            String address = (String) input;
                            // Id 0 and the live App.cartItems list go into the order; onReply
                            // clears that same list once the SendOrder reply arrives.
                            Order order = new Order();
                            order.setId(0);
                            order.setAddress(address);
                            order.setCart(App.cartItems);
                            RequestSender.sendRequest(CartFragment.this.getActivity(), ApiEndpoint.SendOrder, order);
                        }
                    } catch (Exception e) {
                    }
                });
            }
        });
        return view;
    }
}
