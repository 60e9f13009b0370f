package app.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import b.l.d.e0;
import b.l.d.z;

import java.util.ArrayList;
import java.util.List;

public class FragmentTabAdapter extends e0 {

    /**
     * Parallel lists. Page count comes from fragments alone, so titles must be filled in the same
     * order and be at least as long, or a(int) throws.
     */
    public List<Fragment> fragments;
    public List<String> titles;

    public FragmentTabAdapter(z fragmentManager) {
        super(fragmentManager);
        this.fragments = new ArrayList<>();
        this.titles = new ArrayList<>();
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence a(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment b(int position) {
        return fragments.get(position);
    }
}
