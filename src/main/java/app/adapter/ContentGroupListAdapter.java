/*
 * An abstract RecyclerView adapter base that holds only a public list of content groups for
 * subclasses to render.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.data.model.content.ContentGroup;

import java.util.List;

public abstract class ContentGroupListAdapter extends RecyclerView.Adapter
{

    public List<ContentGroup> contentGroups;
}
