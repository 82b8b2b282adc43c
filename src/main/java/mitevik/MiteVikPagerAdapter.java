package mitevik;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The three pages of the birth-control reminder wizard: 0 method, 1 start date and days, 2 time,
 * texts, icon and sound.
 */
public class MiteVikPagerAdapter extends FragmentPagerAdapter {
    public final Fragment[] pages = {
            new MiteVikPage1Fragment(),
            new MiteVikPage2Fragment(),
            new MiteVikPage3Fragment()
    };

    public MiteVikPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }
}
