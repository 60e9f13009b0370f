/*
 * Shows each Lottery as a row in a RecyclerView, reusing the friend row layout and
 * NotificationAdapter's row holder; onCreateViewHolder builds the holder and onBindViewHolder
 * fills it from the list at that position.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.Lottery;

import java.util.List;

/**
 * Lists lotteries: title, description with the draw date, and image.
 */
public class LotteryAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, so edits to this list reach the screen only after the adapter is
     * notified.
     */
    public List<Lottery> lotteries;

    public LotteryAdapter(List<Lottery> lotteries) {
        this.lotteries = lotteries;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_friend, parent, false);
        return new NotificationAdapter.RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this holder type.
        NotificationAdapter.RowViewHolder row = (NotificationAdapter.RowViewHolder) holder;
        Lottery lottery = lotteries.get(position);
        row.titleView.setText(lottery.getTitle());
        // Description and draw date share one view, split by a line break; a null part prints as
        // "null".
        row.descriptionView.setText(lottery.getDescription() + "\n" + lottery.getDate());
        row.showImage(lottery.getImage(), R.drawable.ic_giftbox);
    }

    @Override
    public int getItemCount() {
        return lotteries.size();
    }
}
