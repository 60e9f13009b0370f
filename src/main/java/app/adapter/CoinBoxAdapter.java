/*
 * Lists coin boxes with their value, title and icon, and forwards presses to the consult screen.
 * onBindViewHolder fills a CoinBoxViewHolder and wires two handlers. A tap shows a coming-soon
 * toast on the owning fragment, and a long press calls onCoinBoxClick. Both reach the fragment and
 * the callback by casting the listener to app.ui.consult.CoinBoxListener.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.CoinBox;

import app.ui.consult.CoinBoxFragment;

import android.view.LayoutInflater;

import java.util.List;

/**
 * The listener passed in must be an app.ui.consult.CoinBoxListener, because the holder casts it to that type.
 */
public class CoinBoxAdapter extends RecyclerView.Adapter
{
    public final CoinBoxListener listener;

    public List<CoinBox> coinBoxes;

    public CoinBoxAdapter(List<CoinBox> coinBoxes, final CoinBoxListener listener)
    {
        this.coinBoxes = coinBoxes;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return coinBoxes.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_coin_box, parent, false);
        return new CoinBoxViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        CoinBoxViewHolder coinBoxViewHolder = (CoinBoxViewHolder) holder;
        final CoinBox coinBox = coinBoxes.get(position);
        // The title is the numeric value followed by a currency word.
        coinBoxViewHolder.titleView.setText(coinBox.getValue() + " تومان " );
        coinBoxViewHolder.descriptionView.setText(coinBox.getTitle());
        // getDrawable must return a drawable resource id, because it is set directly with no image
        // loading.
        coinBoxViewHolder.imageView.setImageResource(coinBox.getDrawable());

        coinBoxViewHolder.itemView.setOnClickListener(view-> {
            coinBoxViewHolder.onClick(coinBox, view);
        });

        // A long press, not a tap, is what calls onCoinBoxClick, and this lambda returns false
        // whatever onLongClick returns.
        coinBoxViewHolder.itemView.setOnLongClickListener(view->
        {
            coinBoxViewHolder.onLongClick(coinBox, view);
            return false;
        });
    }

    public class CoinBoxViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView;
        public TextView titleView;
        public TextView descriptionView;

        public CoinBoxViewHolder(View view)
        {
            super(view);
            titleView = view.findViewById(R.id.title);
            descriptionView = view.findViewById(R.id.description);
            imageView = view.findViewById(R.id.imageView);
        }

        public boolean onLongClick(CoinBox coinBox, View view)
        {
            ((app.ui.consult.CoinBoxListener)listener).onCoinBoxClick(coinBox);
            return false;
        }

        public void onClick(CoinBox coinBox, View view)
        {
            // The toast text comes from the fragment's own resources through getString.
            CoinBoxFragment boxFragment = ((app.ui.consult.CoinBoxListener) listener).fragment;
            boxFragment.showToast(boxFragment.getString(R.string.commingSoon));
        }
    }

    /**
     * Implementing this interface alone is not enough, because the holder calls onCoinBoxClick and
     * reads fragment through the consult listener type.
     */
    public interface CoinBoxListener
    {
        void onCoinBoxClick(CoinBox coinBox);
    }
}
