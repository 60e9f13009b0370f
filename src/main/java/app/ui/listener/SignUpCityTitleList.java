/*
 * Exposes the sign-up screen's cities as a read-only list of their titles. It reads through to the
 * backing list on each access instead of copying it, so size and items follow that list. The
 * activity argument is not kept.
 */
package app.ui.listener;

import com.norverio.phosphor.data.model.City;
import com.norverio.phosphor.ui.activity.ActivitySignUp;

import java.util.AbstractList;
import java.util.List;

public class SignUpCityTitleList extends AbstractList<String> {
    public final List<City> items;

    public SignUpCityTitleList(ActivitySignUp activity, List<City> cities) {
        items = cities;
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
