/*
 * Shows an adviser's consult requests in a list and builds the chat group for a consult. Each
 * bound row gets a click listener that passes its UserConsult to ConsultFragment.openConsult.
 * chatGroup is a static helper that turns a consult into a one-member UserGroup without touching
 * the adapter's state. Both the list and the fragment are held by reference, and every row click
 * goes to that one fragment.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.UserConsult;
import com.norverio.phosphor.data.model.user.UserFriend;
import com.norverio.phosphor.data.model.user.UserGroup;

import app.ui.consult.ConsultFragment;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists an adviser's consult requests using row_layout_adviser: the student, the request date and
 * its status. A row click hands the consult to the fragment, which accepts or opens its chat.
 */
public class ConsultAdapter extends RecyclerView.Adapter {
    public List<UserConsult> consults;
    public ConsultFragment fragment;

    public ConsultAdapter(List<UserConsult> consults, ConsultFragment fragment) {
        this.consults = consults;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_layout_adviser, viewGroup, false);
        return new ConsultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConsultViewHolder consultHolder = (ConsultViewHolder) holder;
        UserConsult consult = consults.get(position);
        UserFriend student = consult.getUser();
        consultHolder.nameView.setText(student.getName() + " " + student.getFamily());
        consultHolder.dateView.setText(consult.getCreateDate());
        consultHolder.statusView.setText(consult.getStatus());
        // TextUtils.isEmpty covers both null and "", so either falls back to the ic_user drawable;
        // otherwise Picasso loads the URL with no completion callback.
        if (!TextUtils.isEmpty(student.getImage())) Picasso.get().load(student.getImage()).into(consultHolder.avatarView, null);
        else consultHolder.avatarView.setImageResource(R.drawable.ic_user);
        // The listener is replaced on every bind and captures this position's consult, so a
        // recycled row reports the consult it now shows, not the one it showed before.
        consultHolder.itemView.setOnClickListener(v -> fragment.openConsult(consult));
    }

    @Override
    public int getItemCount() {
        return consults.size();
    }

    /**
     * The chat of a consultation: an adviser chat whose id is the consult's, with the other side
     * (consult.user) as its one member. isStudent tells ActivityChat which side is looking.
     */
    public static UserGroup chatGroup(UserConsult consult, boolean isStudent) {
        UserGroup group = new UserGroup();
        group.setId(consult.getId());
        group.setAdviser(true);
        group.setStudent(isStudent);
        // Marked as not a group chat even though it carries a member list, which keeps the list at
        // exactly the consult's user.
        group.setGroup(false);
        UserFriend user = consult.getUser();
        group.setTitle(user.getName() + " " + user.getFamily());
        group.setImage(user.getImage());
        // A new list is made on each call, so the returned group never shares its member list with
        // another group built from the same consult.
        List<UserFriend> members = new ArrayList<>();
        members.add(user);
        group.setUserFriend(members);
        return group;
    }

    public class ConsultViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView dateView;
        public TextView statusView;

        public ConsultViewHolder(View itemView) {
            super(itemView);
            // The generic title and description ids of row_layout_adviser hold the student's name
            // and the request date; tvStatus holds the status.
            avatarView = itemView.findViewById(R.id.imageView);
            nameView = itemView.findViewById(R.id.title);
            dateView = itemView.findViewById(R.id.description);
            statusView = itemView.findViewById(R.id.tvStatus);
        }
    }
}
