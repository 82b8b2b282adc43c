/*
 * Supplies pager pages from the fragments list in order: getCount is its size, and getItem casts
 * the entry at a position to Fragment.
 */
package app.period.ui;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class FragmentTabsAdapter extends FragmentPagerAdapter {
    /**
     * A raw list, so an entry that is not a Fragment fails only when getItem casts it.
     */
    public final ArrayList fragments = new ArrayList();

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    public FragmentTabsAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

}
