/*
 * Lists content groups as title and image rows, and opens or selects a group on touch. A tap on
 * the row or on its title opens ActivityLearnPager with the group, through the listener's
 * fragment. A long press hands the group to onGroupSelected. The holder casts the listener to
 * GroupClickListener for both paths, so callers must supply that type.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.content.ContentGroup;
import com.norverio.phosphor.ui.activity.ActivityLearnPager;

import app.learn.view.GroupClickListener;

import android.view.LayoutInflater;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class ContentGroupAdapter extends RecyclerView.Adapter {

    public final ContentGroupClickListener listener;

    public List<ContentGroup> groups;

    public ContentGroupAdapter(List<ContentGroup> groups, final ContentGroupClickListener listener)
    {
        this.groups = groups;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_content_group, parent, false);
        return new ContentGroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        ContentGroupViewHolder contentGroupViewHolder = (ContentGroupViewHolder) holder;

        contentGroupViewHolder.titleView.setText(groups.get(position).getTitle());
        // The placeholder shows while the image loads, and the error drawable shows on failure.
        RequestCreator requestCreator = Picasso.get().load(groups.get(position).getImageUrl());
        requestCreator.placeholder(R.drawable.placeholder);
        requestCreator.error(R.drawable.pg_error_image);
        requestCreator.into(contentGroupViewHolder.imageView, null);


        contentGroupViewHolder.itemView.setOnClickListener(view-> {
            // The position is captured at bind time, so the list must not change without notifying
            // the adapter.
            contentGroupViewHolder.openGroup(groups.get(position), position, listener);
        });

        // The title gets the same handler as the row, so a tap on either one opens the same group.
        contentGroupViewHolder.titleView.setOnClickListener(view-> {
            contentGroupViewHolder.openGroup(groups.get(position), position, listener);
        });

        // A long press selects the group instead of opening it, and returning false leaves the
        // press unconsumed.
        contentGroupViewHolder.itemView.setOnLongClickListener(view->
        {
            contentGroupViewHolder.selectGroup(groups.get(position), listener);
            return false;
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    public class ContentGroupViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView;
        public TextView titleView;

        public ContentGroupViewHolder(View view)
        {
            super(view);
            titleView = view.findViewById(R.id.title);
            imageView = view.findViewById(R.id.imageView);
        }

        /**
         * Opening bypasses the interface: it uses the fragment field of GroupClickListener and
         * ignores the position argument.
         */
        public void openGroup(ContentGroup group, int position, ContentGroupClickListener listener)
        {
            ((GroupClickListener)listener).fragment.openScreenWithData(ActivityLearnPager.class, group);
        }

        public void selectGroup(ContentGroup group, ContentGroupClickListener listener)
        {
            ((GroupClickListener)listener).onGroupSelected(group);
        }
    }

    /**
     * Row callbacks. Implementations are cast to GroupClickListener.
     */
    public interface ContentGroupClickListener
    {
        /**
         * The interface's only method; this adapter calls it on a long press.
         */
        void onGroupSelected(ContentGroup group);
    }
}
