/*
 * Lists learning contents with name, description and image, and reports taps and long presses to a
 * listener. onBindViewHolder fills a ContentViewHolder, loads the image with Picasso and wires
 * both gestures. The holder then casts the listener to ContentClickListener and calls
 * onContentClick or onContentSelected.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.content.Content;

import app.learn.view.ContentClickListener;

import android.view.LayoutInflater;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter
{
    /**
     * Must also be a ContentClickListener, or the first tap or long press throws
     * ClassCastException.
     */
    public final ContentItemListener listener;
    public List<Content> contents;

    public ContentAdapter(List<Content> contents, final ContentItemListener listener)
    {
        this.contents = contents;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_content, parent, false);
        return new ContentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // A tap passes this captured object, while a long press looks the list up again at press
        // time. If the list changes without a rebind, the two gestures can therefore refer to
        // different items.
        final Content content = contents.get(position);
        contentViewHolder.titleView.setText(content.getName());
        contentViewHolder.descriptionView.setText(content.getDescription());
        // The placeholder shows while the image loads, and the error drawable replaces it when the
        // URL cannot be loaded.
        RequestCreator requestCreator = Picasso.get().load(content.getImageUrl());
        requestCreator.placeholder(R.drawable.placeholder);
        requestCreator.error(R.drawable.pg_error_image);
        requestCreator.into(contentViewHolder.imageView, null);

        contentViewHolder.itemView.setOnClickListener(view-> {
            contentViewHolder.onContentClick(content, position, listener);
        });

        contentViewHolder.itemView.setOnLongClickListener(view->
        {
            contentViewHolder.onContentLongClick(contents.get(position), listener);
            // Returning false leaves the long press unconsumed.
            return false;
        });
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView imageView;
        public TextView titleView;
        public TextView descriptionView;

        public ContentViewHolder(View view)
        {
            super(view);
            titleView = view.findViewById(R.id.title);
            descriptionView = view.findViewById(R.id.description);
            imageView = view.findViewById(R.id.imageView);
        }

        public void onContentClick(Content content, int position, ContentItemListener listener)
        {
            ((ContentClickListener)listener).onContentClick(content, position);
        }

        public void onContentLongClick(Content content, ContentItemListener listener)
        {
            ((ContentClickListener)listener).onContentSelected(content);
        }
    }

    /**
     * Row callbacks. Implementations are cast to ContentClickListener.
     */
    public interface ContentItemListener
    {
        /**
         * Called on a tap with the item and the position it was bound at.
         */
        void onContentClick(Content content, int position);

        /**
         * Called on a long press with the item found at the bound position.
         */
        void onContentSelected(Content content);
    }
}
