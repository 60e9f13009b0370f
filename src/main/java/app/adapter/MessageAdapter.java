/*
 * Renders a chat as message bubbles in row_message rows and picks the side, colour and visible
 * parts per message. A message counts as the user's own when getMessageMe() is non-null, and its
 * text then comes from messageMe; otherwise it comes from message. Every view's visibility is set
 * on each bind, which matters because a recycled holder can move between own messages, others'
 * messages and image messages.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.Message;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Chat bubbles: the user's own messages (messageMe) on the end side, the others' (message) on the
 * start side with the sender's name; an image message shows its image.
 */
public class MessageAdapter extends RecyclerView.Adapter {
    public List<Message> messages;

    public MessageAdapter(List<Message> messages) {
        this.messages = messages;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder row = (MessageViewHolder) holder;
        Message message = messages.get(position);
        // The test is non-null, not non-empty: an empty messageMe still marks the message as the
        // user's own, and the text view is then hidden by the isEmpty check below.
        boolean mine = message.getMessageMe() != null;
        String text = mine ? message.getMessageMe() : message.getMessage();
        ((LinearLayout) row.itemView).setGravity(mine ? Gravity.END : Gravity.START);
        row.bubble.setBackgroundResource(mine ? R.color.colorLightGreen : R.color.colorLightYellow);
        row.nameView.setVisibility(mine ? View.GONE : View.VISIBLE);
        // The name is set even for own messages, where the view has just been made GONE.
        row.nameView.setText(message.getName() + " " + message.getFamily());
        row.messageView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        row.messageView.setText(text);
        row.timeView.setText(message.getTime());
        // Visibility is reset on every bind, so a recycled holder that showed an image hides the
        // image view when the new message has none.
        row.imageView.setVisibility(TextUtils.isEmpty(message.getMessageImage()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(message.getMessageImage())) Picasso.get().load(message.getMessageImage()).into(row.imageView, null);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public View bubble;
        public TextView nameView;
        public TextView messageView;
        public TextView timeView;
        public ImageView imageView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            // The container is the view whose background colour marks the side of the message.
            bubble = itemView.findViewById(R.id.container);
            nameView = itemView.findViewById(R.id.tvName);
            messageView = itemView.findViewById(R.id.tvMessage);
            timeView = itemView.findViewById(R.id.tvTime);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
