/*
 * Lists ProductCategory titles in row_layout_product_category rows and forwards each tap to
 * CategoryListener. There is no holder subclass: the row's root view is itself the text view, and
 * binding works on itemView directly.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.shop.ProductCategory;

import java.util.List;

/**
 * Rows of category titles; a tap hands the category to the listener.
 */
public class ProductCategoryAdapter extends RecyclerView.Adapter
{
    public final CategoryListener listener;
    public List<ProductCategory> categories;

    public ProductCategoryAdapter(List<ProductCategory> categories, final CategoryListener listener)
    {
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_product_category, parent, false);
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; no child
        // views are cached because the root is the only view used.
        return new RecyclerView.ViewHolder(itemView) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        final ProductCategory category = categories.get(position);
        ((TextView) holder.itemView).setText(category.getTitle());
        // The listener captures the category of this position and replaces the previous listener
        // when the row is recycled.
        holder.itemView.setOnClickListener(view -> listener.onCategoryClick(category));
    }

    public interface CategoryListener
    {
        void onCategoryClick(ProductCategory category);
    }
}
