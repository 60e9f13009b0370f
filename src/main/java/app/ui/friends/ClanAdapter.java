/*
 * Shows Clan rows from row_clans in one of two layouts, chosen by the mode given at construction.
 * With mode 1 each row shows the clan's member count. With any other mode the row shows a delete
 * icon, tinted with the accent colour, whose tap calls onClanAction. Row taps always call
 * onClanClick, and both callbacks receive the holder's adapter position read at click time. The
 * clans list starts empty and is a public field, so its contents decide what is shown.
 */
package app.ui.friends;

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
import com.norverio.phosphor.data.model.Clan;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ClanAdapter extends RecyclerView.Adapter {
    /**
     * Initialised to an empty list so getItemCount returns 0 before any data is supplied.
     */
    public List<Clan> clans = new ArrayList<>();
    public ClanListener listener;
    /**
     * Compared only against 1 in onBindViewHolder; every other value selects the delete-action
     * layout.
     */
    public int mode;

    public ClanAdapter(ClanListener listener, int mode) {
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ClanViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_clans, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClanViewHolder clanViewHolder = (ClanViewHolder) holder;
        Clan clan = clans.get(position);

        clanViewHolder.titleView.setText(clan.getTitle());

        String profileImageUrl = clan.getImage();
        // TextUtils.isEmpty covers both null and empty URLs, which go straight to the placeholder
        // without a Picasso request.
        if (!TextUtils.isEmpty(profileImageUrl)) {
            RequestCreator creator = Picasso.get().load(profileImageUrl);
            creator.placeholder(R.drawable.placeholder);
            creator.error(R.drawable.pg_error_image);
            creator.into(clanViewHolder.avatarView, null);
        } else clanViewHolder.avatarView.setImageResource(R.drawable.placeholder);

        clanViewHolder.itemView.setOnClickListener(v -> clanViewHolder.onItemClick(clan, v));

        // Each branch sets the visibility of both the icon and the member container, so a row's
        // look is fully decided here whatever the recycled holder showed before.
        if (mode == 1) {
            clanViewHolder.iconView.setVisibility(View.GONE);
            clanViewHolder.membersContainer.setVisibility(View.VISIBLE);
            clanViewHolder.membersCountView.setText(clan.getMembersCount() + " عضو");
        } else {
            clanViewHolder.iconView.setVisibility(View.VISIBLE);
            clanViewHolder.membersContainer.setVisibility(View.GONE);
            clanViewHolder.iconView.setImageResource(R.drawable.ic_delete);
            // The tint colour is resolved from the row's own context, so it follows that context's
            // theme and resources.
            ImageViewCompat.setImageTintList(clanViewHolder.iconView, ColorStateList.valueOf(ContextCompat.getColor(clanViewHolder.itemView.getContext(), R.color.colorAccent)));
            clanViewHolder.iconView.setOnClickListener(v -> clanViewHolder.onActionClick(clan, v));
        }
    }

    @Override
    public int getItemCount() {
        if (clans != null) return clans.size();
        else return 0;
    }

    public class ClanViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarView;
        public TextView titleView;
        public ImageView iconView;
        public TextView membersCountView;
        public View membersContainer;

        public ClanViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.ivAvatar);
            titleView = itemView.findViewById(R.id.tvTitleRow);
            iconView = itemView.findViewById(R.id.ivIcon);
            membersCountView = itemView.findViewById(R.id.tvMembersCount);
            membersContainer = itemView.findViewById(R.id.containerMembersCount);
        }

        public void onItemClick(Clan clan, View v) {
            // The position is read at click time; it can be RecyclerView.NO_POSITION (-1) if the
            // row is no longer bound to a position.
            listener.onClanClick(clan, getAdapterPosition());
        }

        public void onActionClick(Clan clan, View v) {
            listener.onClanAction(clan, getAdapterPosition());
        }
    }

    public interface ClanListener {

        void onClanClick(Clan clan, int position);

        void onClanAction(Clan clan, int position);
    }
}
