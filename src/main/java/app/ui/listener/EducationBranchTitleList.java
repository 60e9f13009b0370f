/*
 * Exposes a list of education branches as a read-only list of their titles for a list-based
 * adapter. It reads through to the backing list on each access instead of copying it, so its size
 * and items follow that list. The activity argument is not kept.
 */
package app.ui.listener;

import com.norverio.phosphor.data.model.EducationBranch;
import com.norverio.phosphor.ui.activity.ActivitySignUp;

import java.util.AbstractList;
import java.util.List;

public class EducationBranchTitleList extends AbstractList<String> {
    public final List<EducationBranch> items;

    public EducationBranchTitleList(ActivitySignUp activity, List<EducationBranch> _items) {
        items = _items;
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
