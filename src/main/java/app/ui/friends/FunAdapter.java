/*
 * Renders Fun game entries into dialog_list cards, choosing title, status text, card colour and
 * action buttons from three facts: whether the game was accepted, whether it has ended and who
 * requested it. Each bind first derives the opponent's display name from the two clans. It then
 * walks one of three states: ended, coloured by winner status; running, with a single play button
 * unless the relevant side has answered; or not yet accepted, with accept and ignore shown only to
 * the requested side. The gameMode field changes both the name shown and which answered flag
 * counts. Every action reports the entry and the holder's click-time adapter position to the
 * FunListener.
 */
package app.ui.friends;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.Clan;
import com.norverio.phosphor.data.model.Fun;
import com.norverio.phosphor.data.model.enums.GameStatus;
import com.norverio.phosphor.data.model.user.User;

import java.util.ArrayList;
import java.util.List;

public class FunAdapter extends RecyclerView.Adapter {
    public List<Fun> funs = new ArrayList<>();
    public FunListener listener;
    /**
     * Holds 0 unless assigned; bind treats 842 specially and every other value the same way.
     */
    public int gameMode;

    public FunAdapter(FunListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FunViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FunViewHolder funViewHolder = (FunViewHolder) holder;
        funViewHolder.bind(funs.get(position));
    }

    @Override
    public int getItemCount() {
        if (funs != null) return funs.size();
        else return 0;
    }

    public class FunViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public TextView acceptButton;
        public TextView ignoreButton;
        public View actionsContainer;
        public CardView cardView;
        public View infoButton;
        public String opponentName;

        public FunViewHolder(View itemView) {
            super(itemView);
            infoButton = itemView.findViewById(R.id.ivInfo);
            cardView = itemView.findViewById(R.id.rootView);
            titleView = itemView.findViewById(R.id.tvTitleRow);
            acceptButton = itemView.findViewById(R.id.tvAccept);
            ignoreButton = itemView.findViewById(R.id.tvIgnore);
            subtitleView = itemView.findViewById(R.id.tvSubtitleRow);
            actionsContainer = itemView.findViewById(R.id.containerActionButtons);
        }

        public void bind(Fun fun) {
            // Reset on every bind so a recycled holder never shows the previous entry's opponent.
            opponentName = "";
            Clan clan1 = fun.getClan1();
            if (clan1 != null) {
                User user = clan1.getUser();
                if (user != null) {
                    String userName = user.getUserName();
                    if (userName != null) opponentName = userName;
                }
                // in mode 842 the opponent is shown as a clan
                if (gameMode == 842) opponentName = "گروه " + clan1.getTitle();
            }
            // clan2 is read after clan1, so when both carry a username, clan2's value wins; for
            // example usernames a and b give b, and with neither set the title stays empty.
            Clan clan2 = fun.getClan2();
            if (clan2 != null) {
                User user = clan2.getUser();
                if (user != null) {
                    String userName = user.getUserName();
                    if (userName != null) opponentName = userName;
                }
                if (gameMode == 842) opponentName = "گروه " + clan2.getTitle();
            }
            titleView.setText(opponentName);
            // In the accepted branch this subtitle is a default that the ended and running paths
            // below overwrite.
            if (fun.isAccept()) {
                subtitleView.setText("وضعیت: قبول شده");
                if (fun.isEnded()) {
                    titleView.setText("بازی شما با " + opponentName + " به پایان رسیده");
                    showStatus("وضعیت: " + fun.getWinner());
                    // winnerStatus is matched against the GameStatus values Equal, Win and Loose,
                    // giving yellow, green and red; any other number gives white.
                    int winnerStatus = fun.getWinnerStatus();
                    if (winnerStatus == GameStatus.Equal.getValue()) cardView.setCardBackgroundColor(resolveColor(R.color.colorLightYellow));
                    else if (winnerStatus == GameStatus.Win.getValue()) cardView.setCardBackgroundColor(resolveColor(R.color.colorLightGreen));
                    else if (winnerStatus == GameStatus.Loose.getValue()) cardView.setCardBackgroundColor(resolveColor(R.color.colorLightRed));
                    else cardView.setCardBackgroundColor(resolveColor(android.R.color.white));
                } else {
                    cardView.setCardBackgroundColor(resolveColor(android.R.color.white));
                    actionsContainer.setVisibility(View.VISIBLE);
                    // A running game shows only the play button, so ignore is hidden and accept is
                    // relabelled.
                    ignoreButton.setVisibility(View.GONE);
                    acceptButton.setText("شروع بازی");
                    subtitleView.setText("وضعیت: درحال بازی");
                    titleView.setText("بازی شما با " + opponentName + " در جریان است");
                    acceptButton.setOnClickListener(v -> listener.onPlayClick(fun, getAdapterPosition()));
                    // Holds the requester's answered flag in mode 842 or when isRequester is true,
                    // and the requested user's answered flag otherwise.
                    boolean requesterAnswered;
                    if (gameMode == 842) {
                        requesterAnswered = fun.isRequesterAnswered();
                    } else {
                        if (fun.isRequester()) requesterAnswered = fun.isRequesterAnswered();
                        else requesterAnswered = fun.isRequestedUserAnswered();
                    }

                    // Once answered, the play button is hidden and this subtitle replaces the
                    // running-status text set above.
                    if (requesterAnswered) {
                        actionsContainer.setVisibility(View.GONE);
                        subtitleView.setText("وضعیت: پاسخ داده شده");
                    }
                }
            } else {
                // Hidden by default here; only the requested side reopens it below, so the
                // requester sees no buttons.
                actionsContainer.setVisibility(View.GONE);
                subtitleView.setText("وضعیت: قبول نشده");
                // the holder may have shown an ended game's colour or a running game's buttons before
                cardView.setCardBackgroundColor(resolveColor(android.R.color.white));
                if (fun.isRequester()) titleView.setText("درخواست بازی با " + opponentName + " ثبت شده");
                else {
                    actionsContainer.setVisibility(View.VISIBLE);
                    ignoreButton.setVisibility(View.VISIBLE);
                    acceptButton.setText(R.string.label_accept);
                    titleView.setText(opponentName + " درخواست بازی دارد");
                    acceptButton.setOnClickListener(v -> listener.onAcceptClick(fun, getAdapterPosition()));
                    ignoreButton.setOnClickListener(v -> listener.onIgnoreClick(fun, getAdapterPosition()));
                }
            }
            // The info button is shown and wired in every state.
            infoButton.setVisibility(View.VISIBLE);
            infoButton.setOnClickListener(v -> listener.onInfoClick(fun, getAdapterPosition()));
        }

        /**
         * Hides the action buttons and sets the subtitle; used for ended games so no leftover
         * accept or play button stays visible.
         */
        public final void showStatus(String status) {
            actionsContainer.setVisibility(View.GONE);
            subtitleView.setText(status);
        }

        /**
         * Passes the row's context and the colour resource id to ContextCompat.getColor; callers use the
         * result as a card background colour.
         */
        public final int resolveColor(int colorResId) {
            return ContextCompat.getColor(itemView.getContext(), colorResId);
        }
    }

    public interface FunListener {

        void onAcceptClick(Fun fun, int position);

        void onIgnoreClick(Fun fun, int position);

        void onPlayClick(Fun fun, int position);

        void onInfoClick(Fun fun, int position);
    }
}
