/*
 * Shows birthday comments in a RecyclerView, one row per comment with the commenter's full name,
 * avatar and text. RecyclerView calls onCreateViewHolder to inflate a row and wrap it in a
 * BirthdayViewHolder. onBindViewHolder then passes the comment at that position to bind, which
 * fills all three views. The adapter reads the shared list directly, so the row count and contents
 * come from the list at each call.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.BirthDateComment;
import com.norverio.phosphor.data.model.user.User;

import android.view.LayoutInflater;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BirthdayCommentAdapter extends RecyclerView.Adapter
{
    /**
     * Kept by reference, and getItemCount and onBindViewHolder read it live, so a caller who
     * changes the list must notify the adapter.
     */
    public List<BirthDateComment> comments;

    public BirthdayCommentAdapter(List<BirthDateComment> comments)
    {
        this.comments = comments;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_birthday_comments, parent, false);
        return new BirthdayViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
       ((BirthdayViewHolder)holder).bind(comments.get(position));
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public class BirthdayViewHolder extends RecyclerView.ViewHolder
    {
        public TextView nameView;
        public TextView commentView;
        public CircleImageView avatarView;

         public BirthdayViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tvUserName);
            commentView = view.findViewById(R.id.tvComment);
            avatarView = view.findViewById(R.id.imageView);
        }

        public void bind(BirthDateComment comment)
        {
            User user = comment.getUser();
            // With a null user, the name is cleared and the avatar falls back to the launcher icon.
            if (user != null)
            {
                // The full name is built as name, space, family, then a colon, so name A and
                // family B give "A B:".
                nameView.setText(user.getName() + " " + user.getFamily() + ":");
                String image = user.getImage();
                if (!TextUtils.isEmpty(image))
                    Picasso.get().load(image).into(avatarView, null);
                else
                    avatarView.setImageResource(R.mipmap.ic_launcher);
            }
            else
            {
                nameView.setText("");
                // Rows are recycled, so a Picasso load started for an earlier comment is cancelled
                // here; otherwise it could finish later and replace the fallback icon.
                Picasso.get().cancelRequest(avatarView);
                avatarView.setImageResource(R.mipmap.ic_launcher);
            }
            commentView.setText(comment.getText());
        }
    }
}
