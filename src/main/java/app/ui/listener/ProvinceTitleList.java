/*
 * Exposes the sign-up screen's provinces as a read-only list of their titles. It reads through to
 * the backing list on each access instead of copying it, so size and items follow that list. The
 * activity argument is not kept.
 */
package app.ui.listener;

import com.norverio.phosphor.data.model.Province;
import com.norverio.phosphor.ui.activity.ActivitySignUp;

import java.util.AbstractList;
import java.util.List;

public class ProvinceTitleList extends AbstractList<String> {
    public final List<Province> items;

    public ProvinceTitleList(ActivitySignUp activity, List<Province> _items) {
        this.items = _items;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public String get(int index) {
        return items.get(index).getTitle();
    }
}
