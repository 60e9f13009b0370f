/*
 * Binds a list of UserFriend rows in a RecyclerView. Each row shows a name, a subtitle, an avatar
 * loaded with Picasso and an action icon. One adapter-wide mode value picks the row setup: 17
 * shows a delete icon with the rank, 16 hides the icon and shows the rank and captain badge, and
 * any other value shows a chat icon and makes the whole row clickable. Clicks go to the
 * FriendActionListener with the row's current adapter position.
 */
package app.ui.friends;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.user.UserFriend;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter {

    public interface FriendActionListener {
        void onDelete(UserFriend friend, int position);
        void onItemClick(UserFriend friend, int position);
        void onChat(UserFriend friend, int position);
    }

    /**
     * getItemCount treats a null list as empty, so no rows are bound in that case.
     */
    public List<UserFriend> friends = new ArrayList<>();
    public FriendActionListener listener;
    /**
     * Read at bind time, so changing it affects only rows bound afterwards.
     */
    public int mode;

    public FriendListAdapter(FriendActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row uses R.layout.dialog_list, which must hold the five views the holder looks up.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_list, parent, false);
        return new FriendViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FriendViewHolder friendViewHolder = (FriendViewHolder) holder;
        FriendActionListener listener = this.listener;
        friendViewHolder.bind(friends.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return friends != null ? friends.size() : 0;
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public CircleImageView avatar;

        public TextView title;

        public TextView captainLabel;

        public TextView subtitle;

        public FriendViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivIcon);
            avatar = itemView.findViewById(R.id.ivAvatar);
            title = itemView.findViewById(R.id.tvTitleRow);
            captainLabel = itemView.findViewById(R.id.tvIsCaptain);
            subtitle = itemView.findViewById(R.id.tvSubtitleRow);
            // Icon and avatar are made visible once per holder; mode 16 hides the icon later in
            // bind.
            icon.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.VISIBLE);
        }

        void bind(UserFriend friend, FriendActionListener listener) {
            // Name and family are joined with a space; Java string concatenation writes a null
            // part as the text null.
            title.setText(friend.getName() + " " + friend.getFamily());

            String userName = friend.getUserName();
            if (!TextUtils.isEmpty(userName)) {
                subtitle.setText(userName);
                subtitle.setVisibility(View.VISIBLE);
            } else {
                subtitle.setVisibility(View.GONE);
            }

            String imageUrl = friend.getImage();
            // With a URL, Picasso shows the placeholder until the image loads, and a new load into
            // the same view replaces any earlier request for it.
            if (!TextUtils.isEmpty(imageUrl)) {
                RequestCreator request = Picasso.get()
                        .load(imageUrl);
                request.placeholder(R.drawable.placeholder);
                request.into(avatar, null);
            } else {
                // no avatar, nor a load still pending, of the friend this row showed before
                Picasso.get().cancelRequest(avatar);
                avatar.setImageResource(R.drawable.placeholder);
            }

            int mode = FriendListAdapter.this.mode;
            if (mode == 17) {
                icon.setImageResource(R.drawable.ic_delete);

                // The position passed comes from getAdapterPosition() when the icon is clicked, not from the time
                // the row was bound.
                icon.setOnClickListener(v -> listener.onDelete(friend, getAdapterPosition()));

                // bindRank replaces the username subtitle set above with the rank, or hides the
                // subtitle when the rank is empty.
                bindRank(friend);

            } else if (mode == 16) {
                icon.setVisibility(View.GONE);
                bindRank(friend);
                // in nishane namayeshgare sargroh ast
                boolean isCaptain = friend.isCaptain();
                // captainLabel is updated only in this mode.
                if (isCaptain) {
                    captainLabel.setVisibility(View.VISIBLE);
                } else {
                    captainLabel.setVisibility(View.GONE);
                }

            } else {
                icon.setImageResource(R.drawable.ic_chat);

                // Here both the icon and the whole row are clickable. getAdapterPosition returns
                // RecyclerView.NO_POSITION (-1) if the row was removed before the click is
                // handled.
                icon.setOnClickListener(v -> listener.onChat(friend, getAdapterPosition()));

                itemView.setOnClickListener(v -> listener.onItemClick(friend, getAdapterPosition()));
            }
        }

        /**
         * For rank "3" the subtitle shows the fixed label followed by 3; a null or empty rank
         * hides the subtitle.
         */
        public final void bindRank(UserFriend friend) {
            String rank = friend.getRank();
            if (!TextUtils.isEmpty(rank)) {
                subtitle.setText("سطح کاربر : " + rank);
                subtitle.setVisibility(View.VISIBLE);
            } else {
                subtitle.setVisibility(View.GONE);
            }
        }
    }

}
