/*
 * Binds MessageFcm announcements to row_layout_friend rows and defines RowViewHolder, the holder
 * that BirthdayAdapter, LotteryAdapter and RecallAdapter also use for the same layout. The message
 * text is parsed as HTML before it is shown. Tapping a row starts ActivityMessageFcmDetail with
 * the notification under the "data" extra. The list is held by reference, so getItemCount follows
 * the caller's list.
 */
package app.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.user.MessageFcm;
import com.norverio.phosphor.ui.activity.ActivityMessageFcmDetail;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists announcements using row_layout_friend; a row opens its detail screen.
 */
public class NotificationAdapter extends RecyclerView.Adapter {
    public List<MessageFcm> notifications;

    public NotificationAdapter(List<MessageFcm> notifications) {
        this.notifications = notifications;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_friend, parent, false);
        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RowViewHolder row = (RowViewHolder) holder;
        MessageFcm notification = notifications.get(position);
        row.titleView.setText(notification.getTitle());
        // Html.fromHtml turns markup in the message into styled text instead of showing the tags
        // literally.
        row.descriptionView.setText(Html.fromHtml(notification.getMessage()));
        row.showImage(notification.getImage(), R.drawable.ic_message);
        // Passing the notification as an Intent extra only compiles if MessageFcm is Serializable
        // or Parcelable; the listener captures the notification bound at this position.
        row.itemView.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(v.getContext(), ActivityMessageFcmDetail.class).putExtra("data", notification)));
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * A row of row_layout_friend: an image, a title and a description.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descriptionView;
        public ImageView imageView;

        public RowViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            descriptionView = itemView.findViewById(R.id.description);
            imageView = itemView.findViewById(R.id.imageView);
        }

        /** Loads the image URL, or shows the icon when there is none. */
        public void showImage(String url, int icon) {
            if (!TextUtils.isEmpty(url)) Picasso.get().load(url).into(imageView, null);
            else imageView.setImageResource(icon);
        }
    }
}
