/*
 * Shows shop products as row_layout_product rows with a title, a formatted price and a
 * Picasso-loaded image, and reports taps through ProductListener. The listener is fixed at
 * construction, while the product list is held by reference, so the count follows the caller's
 * list.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.shop.Product;
import com.squareup.picasso.Picasso;

import app.ui.dialog.AppUtils;

import java.util.List;

/**
 * Rows of products (image, title, price); a tap hands the product to the listener.
 */
public class ProductAdapter extends RecyclerView.Adapter
{
    public final ProductListener listener;
    public List<Product> products;

    public ProductAdapter(List<Product> products, final ProductListener listener)
    {
        this.products = products;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_product, parent, false);
        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        final Product product = products.get(position);
        productViewHolder.titleView.setText(product.getTitle());
        // The price arrives as a string and is parsed to a long before AppUtils.formatPrice
        // formats it. A value that is not a plain integer, such as "12.5" or "", makes
        // Long.parseLong throw NumberFormatException, and null does too.
        productViewHolder.priceView.setText(AppUtils.formatPrice(Long.parseLong(product.getPrice())));
        // The placeholder shows while the image loads, and pg_error_image replaces it if the load
        // fails.
        Picasso.get().load(product.getImage()).placeholder(R.drawable.placeholder).error(R.drawable.pg_error_image).into(productViewHolder.imageView);
        // The lambda captures the product bound at this position, so a recycled row reports its
        // current product.
        productViewHolder.itemView.setOnClickListener(view -> listener.onProductClick(product));
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView;
        public TextView titleView;
        public TextView priceView;

        public ProductViewHolder(View view)
        {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            titleView = view.findViewById(R.id.title);
            priceView = view.findViewById(R.id.price);
        }
    }

    public interface ProductListener
    {
        void onProductClick(Product product);
    }
}
