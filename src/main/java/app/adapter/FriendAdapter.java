/*
 * Binds UserFriend records to row_layout_adviser rows showing username, full name, an avatar and a
 * blocked marker. The avatar is fetched with Picasso when the friend has an image URL and
 * otherwise falls back to a bundled icon. Taps and long presses go through the holder, which casts
 * the stored listener to FriendChatListener. A tap calls the two-argument onFriendClick with the
 * holder's current adapter position, and a long press calls onFriendLongClick.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.user.UserFriend;

import app.ui.listener.FriendChatListener;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Lists friends using row_layout_adviser. Clicks only work when the listener is a
 * FriendChatListener.
 */
public class FriendAdapter extends RecyclerView.Adapter {
    public List<UserFriend> friends;
    public FriendListener listener;

    public FriendAdapter(Context context, List<UserFriend> items, FriendListener listener) {
        this.friends = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_layout_adviser, viewGroup, false);
        return new FriendAdapter.FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendAdapter.FriendViewHolder friendHolder = (FriendAdapter.FriendViewHolder) holder;
        UserFriend friend = friends.get(position);
        friendHolder.usernameView.setText(friend.getUserName());
        // Name and family are joined with one space; string concatenation renders a null part as
        // the word null.
        friendHolder.nameView.setText(friend.getName() + " " + friend.getFamily());

        String profilePicUrl = friend.getImage();
        // The empty check also covers null; Picasso rejects an empty path with
        // IllegalArgumentException, and the else branch resets a recycled avatar to the default
        // icon.
        if (!TextUtils.isEmpty(profilePicUrl)) Picasso.get().load(profilePicUrl).into(friendHolder.avatarView, null);
        else friendHolder.avatarView.setImageResource(R.drawable.ic_user);

        // Both branches set visibility so a recycled holder never keeps the marker of a previous
        // friend.
        if (friend.isBlocked()) friendHolder.blockView.setVisibility(View.VISIBLE);
        else friendHolder.blockView.setVisibility(View.GONE);

        friendHolder.itemView.setOnClickListener(v -> friendHolder.openFriend(friend, v));

        friendHolder.itemView.setOnLongClickListener(v -> friendHolder.selectFriend(friend, v));
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        if (friends != null) return friends.size();
        else return 0;
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView usernameView;
        public TextView blockView;

        public FriendViewHolder(View itemView) {
            super(itemView);
            blockView = itemView.findViewById(R.id.txtBlock);
            nameView = itemView.findViewById(R.id.title);
            usernameView = itemView.findViewById(R.id.description);
            avatarView = itemView.findViewById(R.id.imageView);
        }

        public void openFriend(UserFriend friend, View view) {
            // The position is read at click time, so it reflects moves since binding; it can be
            // RecyclerView.NO_POSITION (-1) if the item was removed or the data is awaiting
            // layout.
            int pos = getAdapterPosition();
            ((FriendChatListener) listener).onFriendClick(friend, pos);
        }

        public boolean selectFriend(UserFriend friend, View view) {
            ((FriendChatListener) listener).onFriendLongClick(friend);
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }

    public interface FriendListener {
        void onFriendClick(UserFriend friend);

        void onFriendClick(UserFriend friend, int position);

        default void onFriendLongClick(UserFriend friend) {
        }
    }
}
