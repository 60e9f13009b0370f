/*
 * Lists items with title, description and icon, and reports row taps straight to an
 * ItemClickListener. onCreateViewHolder inflates each row into an ItemViewHolder. onBindViewHolder
 * fills that holder from the item at its position and sets the tap handler.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.Item;

import android.view.LayoutInflater;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter
{
    public final ItemClickListener listener;
    /**
     * Read live by getItemCount and by binding, so any change to the list needs an adapter notify.
     */
    public List<Item> items;

    public ItemAdapter(List<Item> items, final ItemClickListener listener)
    {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_test, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final Item item = items.get(position);
        itemViewHolder.titleView.setText(item.getTitle());
        itemViewHolder.descriptionView.setText(item.getDescription());
        // getIcon must return a drawable resource id.
        itemViewHolder.imageView.setImageResource(item.getIcon());
        // Unlike the other row adapters here, this one calls the listener directly with no cast,
        // passing the item and position captured at bind time.
        itemViewHolder.itemView.setOnClickListener(view-> listener.onItemClick(item, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener
    {
        /**
         * Receives the tapped item and the position it was bound at.
         */
        void onItemClick(Item item, int position);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView;
        public TextView titleView;
        public TextView descriptionView;

        public ItemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            imageView = view.findViewById(R.id.imageView);
            descriptionView = view.findViewById(R.id.description);
        }
    }
}
