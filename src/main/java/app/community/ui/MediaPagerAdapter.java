package app.community.ui;

import androidx.fragment.app.FragmentManager;

import android.os.Bundle;

import com.zenrelix.common.ItemMediaData;

import java.util.ArrayList;

/**
 * One ImageViewFragment per media item. items must be set before the pager asks for the count, or
 * c() throws.
 */
public final class MediaPagerAdapter extends androidx.fragment.app.z0_2
{

    public ArrayList items;

    @Override
    public final int c()
    {
        return items.size();
    }

    @Override
    public final androidx.fragment.app.Fragment n(int i)
    {
        // Only each item's path is passed on, under the "path" key ImageViewFragment reads.
        String s = ((ItemMediaData)items.get(i)).path;
        Bundle bundle = new Bundle();
        androidx.fragment.app.Fragment fragment = new ImageViewFragment();
        bundle.putString("path", s);
        fragment.k0(bundle);
        return fragment;
    }

    public MediaPagerAdapter(FragmentManager fragmentmanager)
    {
        super(fragmentmanager);
    }
}
