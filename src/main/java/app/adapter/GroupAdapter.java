/*
 * Binds UserGroup records to row_layout_friend rows with title, description and an image loaded by
 * Picasso. Tapping the row or its title passes the group to GroupListFragment.selectGroup,
 * together with the fragment held by the listener. A long press reports the group through
 * onGroupSelected. Both paths cast the listener to GroupSelectListener inside the holder.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.user.UserGroup;

import app.ui.friend.GroupListFragment;
import app.ui.friend.GroupSelectListener;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

/**
 * Lists UserGroup rows using row_layout_friend. The listener must be a GroupSelectListener for the
 * casts below to succeed.
 */
public class GroupAdapter extends RecyclerView.Adapter {
    public List<UserGroup> groups;
    public final GroupListener listener;

    public GroupAdapter(List<UserGroup> items, GroupListener listener) {
        this.groups = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_layout_friend, viewGroup, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupHolder = (GroupViewHolder) holder;
        groupHolder.titleView.setText(groups.get(position).getTitle());
        groupHolder.descriptionView.setText(groups.get(position).getDescription());
        // A placeholder shows while the image loads, and pg_error_image replaces it if the load
        // fails; the null callback means no success or failure notification is requested.
        RequestCreator requestCreator = Picasso.get().load(groups.get(position).getImage());
        requestCreator.placeholder(R.drawable.placeholder);
        requestCreator.error(R.drawable.pg_error_image);
        requestCreator.into(groupHolder.imageView, null);

        // Listeners are reattached on each bind because holders are recycled; position is the
        // value at bind time, not the holder's live adapter position.
        groupHolder.itemView.setOnClickListener(v -> groupHolder.openGroup(groups.get(position), position, listener));
        groupHolder.titleView.setOnClickListener(v -> groupHolder.openGroup(groups.get(position), position, listener));

        groupHolder.itemView.setOnLongClickListener(view -> {
            groupHolder.selectGroup(groups.get(position), listener);
            // Returning false leaves the long press unconsumed, so a click may follow when the
            // finger lifts.
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView imageView;
        public TextView descriptionView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            descriptionView = itemView.findViewById(R.id.description);
            imageView = itemView.findViewById(R.id.imageView);
        }

        public void openGroup(UserGroup group, int position, GroupListener listener) {
            // Taps do not call onGroupSelected; they go to the fragment-level static helper
            // instead, with the fragment taken from the cast listener.
            GroupListFragment.selectGroup(((GroupSelectListener) listener).fragment, group);
        }

        public void selectGroup(UserGroup group, GroupListener listener) {
            ((GroupSelectListener) listener).onGroupSelected(group);
        }
    }

    public interface GroupListener {
        void onGroupSelected(UserGroup group);
    }
}
