/*
 * Reacts to cart row events for a CartFragment. A confirmed removal deletes the row from
 * App.cartItems and refreshes the fragment's current adapter and the cart badge. When the list
 * ends up empty, the shop leaves the cart.
 */
package app.shop.ui;

import com.norverio.phosphor.R;
import com.norverio.phosphor.base.App;
import com.norverio.phosphor.data.model.shop.Cart;

import app.adapter.CartAdapter;

public class CartItemListener implements CartAdapter.CartListener {
    public final CartFragment owner;
    /**
     * Holds the same fragment instance as owner.
     */
    public final CartFragment fragment;

    public CartItemListener(CartFragment owner) {
        this.owner = owner;
        this.fragment = owner;
    }

    public void onCartUpdated(Cart cart) {
    }

    /**
     * input is a Boolean confirmation, and position must be a valid index or remove throws
     * IndexOutOfBoundsException.
     */
    public void onItemRemoved(int position, Object input) {
        if ((Boolean) input) {
            App.cartItems.remove(position);
            // Reads owner.cartAdapter at call time, because onResume replaces the adapter on each
            // resume.
            this.owner.cartAdapter.notifyDataSetChanged();
            CartFragment.getShopActivity(this.owner).updateCartBadge();
        }
        // This check runs even when removal was not confirmed, so an already empty cart also shows
        // the toast and goes back.
        if (App.cartItems.size() == 0) {
            owner.showToast(this.owner.getResources().getString(R.string.empety_cart));
            CartFragment.getShopActivity(this.owner).goBack();
        }
    }
}
