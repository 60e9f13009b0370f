/*
 * Binds a list of Item objects to rows of row_layout_exam, showing each item's title, description
 * and an icon drawable taken from its resource id. Tapping the row or its title opens
 * ActivityWebView with the tapped item through the listener's exam field. A long press forwards
 * the item to the listener's onItemLongClick. The view holder methods do the casting, so the
 * adapter itself only stores the listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.Item;
import com.norverio.phosphor.ui.activity.ActivityWebView;

import app.ui.listener.ExamItemListener;

import java.util.List;

/**
 * Lists Item rows using row_layout_exam. The listener must be
 * an ExamItemListener at runtime; otherwise the casts in the click handlers throw
 * ClassCastException.
 */
public class ExamAdapter extends RecyclerView.Adapter {
    public List<Item> items;
    public Context context;
    public final ItemListener listener;

    public ExamAdapter(Context context, List<Item> items, ItemListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_layout_exam, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so this cast always holds within this
        // adapter.
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.titleView.setText(items.get(position).getTitle());
        itemHolder.descriptionView.setText(items.get(position).getDescription());
        // getIcon is used directly as a drawable resource id; an id that does not exist makes
        // getDrawable throw Resources.NotFoundException.
        itemHolder.iconView.setBackground(context.getResources().getDrawable(items.get(position).getIcon()));

        // Both listeners are set again on every bind because holders are recycled; the lambdas
        // capture the position passed to this bind.
        itemHolder.itemView.setOnClickListener(view -> itemHolder.openItem(items.get(position), position, listener));
        itemHolder.titleView.setOnClickListener(view -> itemHolder.openItem(items.get(position), position, listener));

        itemHolder.itemView.setOnLongClickListener(view -> {
            itemHolder.selectItem(items.get(position), listener);
            // Returning false leaves the long press unconsumed, so the framework can still deliver
            // a click when the finger lifts.
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public TextView descriptionView;


        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            descriptionView = itemView.findViewById(R.id.description);
            iconView = itemView.findViewById(R.id.imageView);
        }

        public void openItem(Item item, int position, ItemListener listener) {
            ((ExamItemListener) listener).exam.openActivityWithData(ActivityWebView.class, item);
        }

        public void selectItem(Item item, ItemListener listener) {
            ((ExamItemListener) listener).onItemLongClick(item);
        }
    }

    /**
     * Row callbacks; callers cast it to the concrete listener they expect.
     */
    public interface ItemListener {
        void onItemClick(Item item);

        default void onItemLongClick(Item item) {
        }
    }
}
