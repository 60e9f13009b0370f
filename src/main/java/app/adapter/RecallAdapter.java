/*
 * Binds Recall items into the shared NotificationAdapter.RowViewHolder rows. Each row shows the
 * title, the expire date with an expired label when isExpire() is true, and the image, or the
 * ic_recall icon when there is no image. Tapping a row starts ActivityRecallDetail with the recall
 * under the "data" extra.
 */
package app.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.Recall;
import com.norverio.phosphor.ui.activity.ActivityRecallDetail;

import java.util.List;

/**
 * Lists recalls with their date, marking expired ones; a row opens the recall's detail screen.
 */
public class RecallAdapter extends RecyclerView.Adapter {
    public List<Recall> recalls;

    public RecallAdapter(List<Recall> recalls) {
        this.recalls = recalls;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_friend, parent, false);
        return new NotificationAdapter.RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NotificationAdapter.RowViewHolder row = (NotificationAdapter.RowViewHolder) holder;
        Recall recall = recalls.get(position);
        row.titleView.setText(recall.getTitle());
        String date = recall.getExpireDate();
        // For an expired recall the text is the date, " - ", and then the label_expired string
        // read from the row's context; for a live recall it is the date alone.
        row.descriptionView.setText(recall.isExpire() ? date + " - " + row.itemView.getContext().getString(R.string.label_expired) : date);
        row.showImage(recall.getImage(), R.drawable.ic_recall);
        // Putting the recall in the Intent requires Recall to be Serializable or Parcelable; the
        // lambda captures the recall bound at this position.
        row.itemView.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(v.getContext(), ActivityRecallDetail.class).putExtra("data", recall)));
    }

    @Override
    public int getItemCount() {
        return recalls.size();
    }
}
