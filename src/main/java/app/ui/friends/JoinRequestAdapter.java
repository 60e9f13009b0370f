/*
 * Shows JoinRequest entries in dialog_list rows in two forms. A request carrying a user becomes a
 * row with the user's full name, rank and grade. It also gets accept and ignore buttons, or, once
 * answered, the stored response in place of the ignore label. A request carrying a clan becomes a
 * row with the clan's title and image and no buttons, with the response as subtitle when answered.
 * Button taps report the request and the holder's click-time adapter position to
 * JoinRequestListener.
 */
package app.ui.friends;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.y.Utils;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.Clan;
import com.norverio.phosphor.data.model.JoinRequest;
import com.norverio.phosphor.data.model.user.User;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class JoinRequestAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty so the list shows no rows until it is filled or replaced.
     */
    public List<JoinRequest> requests = new ArrayList<>();
    public JoinRequestListener listener;

    public JoinRequestAdapter(JoinRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new JoinRequestViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JoinRequestViewHolder requestViewHolder = (JoinRequestViewHolder) holder;
        JoinRequest request = requests.get(position);
        requestViewHolder.bind(request);
    }

    @Override
    public int getItemCount() {
        if (requests != null) return requests.size();
        else return 0;
    }

    public class JoinRequestViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public TextView acceptButton;
        public TextView ignoreButton;
        public View actionsContainer;
        public CircleImageView avatarView;

        public JoinRequestViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitleRow);
            acceptButton = itemView.findViewById(R.id.tvAccept);
            ignoreButton = itemView.findViewById(R.id.tvIgnore);
            subtitleView = itemView.findViewById(R.id.tvSubtitleRow);
            avatarView = itemView.findViewById(R.id.ivAvatar);
            actionsContainer = itemView.findViewById(R.id.containerActionButtons);
        }

        public void bind(JoinRequest request) {
            User user = request.getUser();
            if (user != null) {
                actionsContainer.setVisibility(View.VISIBLE);
                subtitleView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);
                String fullName = user.getName() + " " + user.getFamily();
                titleView.setText(fullName);
                // getCrossSection indexes the array returned by Utils.gradeNames(), so a value
                // outside its bounds throws ArrayIndexOutOfBoundsException.
                subtitleView.setText("سطح کاربر : " + user.getRank() + "\nمقطع کاربر :\u200c " + Utils.gradeNames()[user.getCrossSection()]);
                if (request.isAnswered()) {
                    acceptButton.setVisibility(View.GONE);
                    // An answered request reuses the ignore button as a plain label with its click
                    // listener cleared, so tapping the response does nothing.
                    ignoreButton.setText(request.getResponse());
                    ignoreButton.setOnClickListener(null);
                } else {
                    // The accept button is made visible again because a recycled holder may have
                    // hidden it for an answered request.
                    acceptButton.setVisibility(View.VISIBLE);
                    ignoreButton.setText(R.string.label_ignore);
                    acceptButton.setOnClickListener(v -> listener.onAcceptClick(request, getAdapterPosition()));
                    ignoreButton.setOnClickListener(v -> listener.onIgnoreClick(request, getAdapterPosition()));
                }
            }

            // The clan block runs after the user block, so a request carrying both ends with the
            // clan title and hidden buttons.
            Clan clan = request.getClan();
            if (clan != null) {
                actionsContainer.setVisibility(View.GONE);
                titleView.setText(clan.getTitle());
                avatarView.setVisibility(View.VISIBLE);
                String profilePic = clan.getImage();
                // The null-or-empty check keeps Picasso from receiving an empty path, which it
                // rejects.
                if (!TextUtils.isEmpty(profilePic)) Picasso.get().load(profilePic).into(avatarView, null);
                // Subtitle visibility is set in both branches since the user block above may have
                // shown it.
                if (request.isAnswered()) {
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(request.getResponse());
                } else subtitleView.setVisibility(View.GONE);
            }
        }
    }

    public interface JoinRequestListener {

        void onAcceptClick(JoinRequest request, int position);

        void onIgnoreClick(JoinRequest request, int position);
    }
}
