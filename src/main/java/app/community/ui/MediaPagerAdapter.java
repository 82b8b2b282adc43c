package app.community.ui;

import androidx.fragment.app.FragmentManager;

import android.os.Bundle;

import com.zenrelix.common.ItemMediaData;

import java.util.ArrayList;

/**
 * One ImageViewFragment per media item. items must be set before the pager asks for the count, or
 * getCount() throws.
 */
public final class MediaPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter
{

    public ArrayList items;

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final androidx.fragment.app.Fragment getItem(int i)
    {
        // Only each item's path is passed on, under the "path" key ImageViewFragment reads.
        String s = ((ItemMediaData)items.get(i)).fullPath;
        Bundle bundle = new Bundle();
        androidx.fragment.app.Fragment fragment = new ImageViewFragment();
        bundle.putString("path", s);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The page fragment at position. For a page the pager already holds, instantiateItem gives
     * back that fragment.
     */
    public final androidx.fragment.app.Fragment getFragment(androidx.viewpager.widget.ViewPager pager, int position)
    {
        return (androidx.fragment.app.Fragment) instantiateItem(pager, position);
    }

    public MediaPagerAdapter(FragmentManager fragmentmanager)
    {
        super(fragmentmanager);
    }
}
