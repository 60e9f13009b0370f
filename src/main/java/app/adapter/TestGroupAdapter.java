/*
 * Edits a list of ContentGroup settings in place: each row's check box and two page fields write
 * back into the group its holder is bound to. The listeners are attached once per holder in its
 * constructor and reach the current group through the holder's group field. onBindViewHolder
 * clears that field while it fills the views and sets it afterwards; without that order, filling a
 * recycled row would fire the listeners and copy the new row's values into the previously bound
 * group. The constructor stores the caller's list in the inherited contentGroups field, so edits
 * are visible to the caller.
 */
package app.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.content.ContentGroup;

import java.util.List;

/**
 * The books of a test setting: a check box per group and its start and end page, written straight
 * into the group as the user types.
 */
public class TestGroupAdapter extends ContentGroupListAdapter
{

    public TestGroupAdapter(List<ContentGroup> contentGroups)
    {
        this.contentGroups = contentGroups;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_test_group, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupHolder = (GroupViewHolder) holder;
        ContentGroup group = contentGroups.get(position);
        // Unbound while the views are filled, so a recycled row does not write into its old group.
        groupHolder.group = null;
        groupHolder.checkBox.setText(group.getTitle());
        // setChecked fires the check listener when the state changes, but group is null at this
        // point, so nothing is written back.
        groupHolder.checkBox.setChecked(group.isCheck());
        groupHolder.pageStart.setText(group.getPageStart());
        groupHolder.pageEnd.setText(group.getPageEnd());
        // Bound last, so from here on user edits in this row go into this group.
        groupHolder.group = group;
    }

    @Override
    public int getItemCount() {
        return contentGroups.size();
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder
    {
        public ContentGroup group;
        public CheckBox checkBox;
        public EditText pageStart;
        public EditText pageEnd;

        public GroupViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.chkGroup);
            pageStart = view.findViewById(R.id.edtPageStart);
            pageEnd = view.findViewById(R.id.edtPageEnd);
            // Registered once per holder rather than on each bind, so a recycled holder never
            // builds up duplicate listeners.
            checkBox.setOnCheckedChangeListener((button, checked) -> {
                if (group != null) group.setCheck(checked);
            });
            pageStart.addTextChangedListener(new PageWatcher(true));
            pageEnd.addTextChangedListener(new PageWatcher(false));
        }

        public class PageWatcher implements TextWatcher
        {
            /**
             * true makes the watcher write pageStart and false makes it write pageEnd. Only
             * onTextChanged has a parameter that shadows this field; in afterTextChanged, start is
             * the field.
             */
            public final boolean start;

            public PageWatcher(boolean start) {
                this.start = start;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // group is null while onBindViewHolder calls setText, so changes the code makes
                // itself are ignored and only user typing is stored.
                if (group == null) return;
                // The text is stored as typed, without parsing, so an empty field stores an empty
                // string.
                if (start) group.setPageStart(s.toString());
                else group.setPageEnd(s.toString());
            }
        }
    }
}
