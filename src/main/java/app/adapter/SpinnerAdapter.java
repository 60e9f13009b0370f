/*
 * Supplies rows for a spinner-style list from a list of mixed model objects, and each row shows a
 * title and a fixed icon. getView picks the title by checking the element's type, and Item and
 * EducationBranch are the only types that get one.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norverio.phosphor.R;
import com.norverio.phosphor.data.model.EducationBranch;
import com.norverio.phosphor.data.model.Item;

import android.view.LayoutInflater;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter
{
    public List<?> items;

    public SpinnerAdapter(List<?> items) {
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the element, so callers of getItem get an
        // index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on each call, replacing the passed convertView.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_spinner_item, parent, false);
        TextView title = convertView.findViewById(R.id.tvSpinnerTitle);
        ImageView imageView = convertView.findViewById(R.id.imageView);
        if (items.size() > 0)
        {
            // Elements of any other type leave the title as it was inflated.
            if (items.get(position) instanceof Item)
            {
                Item item = (Item) items.get(position);
                title.setText(item.getTitle());
            }
            else if (items.get(position) instanceof EducationBranch)
            {
                EducationBranch eduBranch = (EducationBranch) items.get(position);
                title.setText(eduBranch.getTitle());
            }

        }

        imageView.setImageResource(R.drawable.ic_item);

        return convertView;
    }
}
