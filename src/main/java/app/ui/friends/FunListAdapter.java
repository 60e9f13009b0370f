/*
 * Binds Item entries as tappable rows in one of two layouts: when compact is set it uses
 * row_bottom_sheet, otherwise row_layout_fun_list. Each bind hides the title, description and icon
 * when they are empty, tints the icon with the primary text colour only in compact mode, and hides
 * the divider on the last row. A tap reports the item and its click-time adapter position to
 * FunListListener.onItemClick.
 */
package app.ui.friends;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.Item;

import java.util.List;

public class FunListAdapter extends RecyclerView.Adapter {
    public List<Item> items;
    public Context context;
    public FunListListener listener;
    /**
     * Defaults to false when the three-argument constructor is used; it affects both the inflated
     * layout and the icon tint.
     */
    public boolean compact;

    public FunListAdapter(Context context, List<Item> items, FunListListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    public FunListAdapter(Context context, List<Item> items, FunListListener listener, boolean compact) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.compact = compact;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(compact ? R.layout.row_bottom_sheet : R.layout.row_layout_fun_list, viewGroup, false);
        return new FunListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FunListViewHolder itemHolder = (FunListViewHolder) holder;
        itemHolder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // items must be non-null here, since size() is called directly.
        return items.size();
    }

    public class FunListViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View dividerView;
        public TextView descriptionView;
        public ImageView iconView;

        public FunListViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            dividerView = itemView.findViewById(R.id.divider);
            descriptionView = itemView.findViewById(R.id.description);
            iconView = itemView.findViewById(R.id.imageView);
        }

        public void bind(Item item) {
            String title = item.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else titleView.setVisibility(View.GONE);

            // descriptionView and dividerView can be null because findViewById returns null when
            // the inflated layout has no such id, which lets the two layouts differ.
            if (descriptionView != null) {
                String description = item.getDescription();
                if (!TextUtils.isEmpty(description)) {
                    descriptionView.setText(description);
                    descriptionView.setVisibility(View.VISIBLE);
                } else descriptionView.setVisibility(View.GONE);
            }

            int icon = item.getIcon();
            // A positive value is taken as a drawable resource id; 0 or less means no icon and
            // hides the view.
            if (icon > 0) {
                iconView.setImageDrawable(ContextCompat.getDrawable(context, icon));
                iconView.setVisibility(View.VISIBLE);
                if (compact) ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimaryText)));
            } else iconView.setVisibility(View.GONE);

            // The divider is hidden only for the last position: with 3 items, rows 0 and 1 show it
            // and row 2 hides it.
            if (dividerView != null) dividerView.setVisibility(getAdapterPosition() == getItemCount() - 1 ? View.GONE : View.VISIBLE);

            // Reset on every bind so a recycled row reports its current item.
            itemView.setOnClickListener(v -> listener.onItemClick(item, getAdapterPosition()));
        }
    }

    public interface FunListListener {

        void onItemClick(Item item, int position);
    }
}
