/*
 * Lists shopping-cart entries with the product title, count, unit and total price and the product
 * image, and sends taps on each row back to the cart screen. onBindViewHolder fills a
 * CartViewHolder and wires three handlers: a tap opens the product detail, the delete button asks
 * for confirmation, and a long press reports the entry as updated. Each handler goes through the
 * listener, which the holder casts to CartItemListener to reach its owner fragment and its
 * callbacks.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.shop.Cart;

import app.shop.ui.CartFragment;
import app.shop.ui.CartItemListener;
import app.shop.ui.ProductDetailFragment;
import app.ui.dialog.AppUtils;
import app.ui.dialog.DialogUtils;

import android.view.LayoutInflater;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter
{
    /**
     * Must be a CartItemListener at run time, because its owner supplies the resources, the
     * activity for dialogs and the shop activity for navigation.
     */
    public final CartListener listener;
    public List<Cart> carts;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

    }

    public CartAdapter(Context context, List<Cart> carts, final CartListener listener)
    {
        this.carts = carts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return carts.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_shop_cart, parent, false);
        return new CartViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        CartViewHolder cartViewHolder = (CartViewHolder) holder;

        // The title shows the product title, then the count, then a unit word.
        cartViewHolder.titleView.setText(carts.get(position).getProduct().getTitle() + " " + carts.get(position).getCount() + " عدد ");


        // The product price is stored as a string, so an empty or non-numeric value makes
        // Long.parseLong throw and the row fails to bind.
        long price  = Long.parseLong(carts.get(position).getProduct().getPrice());
        String unitPrice = AppUtils.formatPrice(price);
        // The total is count times unit price, computed as a long: count 3 at price 25000 gives
        // 75000 before formatting.
        String total = AppUtils.formatPrice(carts.get(position).getCount() * price);
        cartViewHolder.descriptionView.setText("قیمت واحد " + unitPrice + " - مجموع " + total);

        // The placeholder shows while the image loads, and the error drawable shows if it cannot
        // be loaded.
        RequestCreator requestCreator = Picasso.get().load(carts.get(position).getProduct().getImage());
        requestCreator.placeholder(R.drawable.placeholder);
        requestCreator.error(R.drawable.pg_error_image);
        requestCreator.into(cartViewHolder.imageView, null);


        // The handlers capture the bound position and look the cart up at click time, so the
        // adapter must be notified whenever the list changes.
        cartViewHolder.itemView.setOnClickListener(view-> {
            cartViewHolder.openProduct(carts.get(position), position, listener);
        });

        cartViewHolder.deleteButton.setOnClickListener(view->
        {
            cartViewHolder.confirmDelete(carts.get(position), position, listener);
        });

        cartViewHolder.itemView.setOnLongClickListener(view->
        {
            cartViewHolder.removeFromCart(carts.get(position), listener);
            // Returning false leaves the long press unconsumed.
            return false;
        });
    }

    public class CartViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView;
        public TextView titleView;
        public TextView descriptionView;
        public ImageButton deleteButton;

        public CartViewHolder(@NonNull View itemView)
        {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            descriptionView = itemView.findViewById(R.id.description);
            deleteButton = itemView.findViewById(R.id.btnDelete);
            imageView = itemView.findViewById(R.id.imageView);
        }

        public void openProduct(Cart cart, int position, CartListener listener)
        {
            // Navigation runs through the owner fragment's shop activity, which shows a detail
            // fragment for this entry's product.
            CartFragment.getShopActivity(((CartItemListener)listener).owner)
                    .showFragment(ProductDetailFragment.newInstance(cart.getProduct()));
        }

        public void removeFromCart(Cart cart, CartListener listener)
        {
            ((CartItemListener)listener).onCartUpdated(cart);
        }

        public void confirmDelete(Cart cart, final int position, final CartListener listener)
        {
            String title = ((CartItemListener)listener).owner.getResources().getString(R.string.systemMessage);
            String msg = ((CartItemListener)listener).owner.getResources().getString(R.string.delete_in_cart);

            // The dialog's answer is passed, with the row position, to onItemRemoved, so the
            // listener decides whether the row goes.
            DialogUtils.showDialog(((CartItemListener)listener).owner.getActivity(),
                    title,
                    msg,
                    "حذف",
                    "انصراف",
                    DialogUtils.DialogType.Normal, res-> {
                        ((CartItemListener)listener).onItemRemoved(position, res);
                    });
        }
    }

    /**
     * Declares no methods; every call is made after casting to CartItemListener.
     */
    public interface CartListener
    {
    }
}
