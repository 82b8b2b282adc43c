/*
 * Feeds a ViewPager with calendar pages across 21 years, from ten years before the current year to
 * ten after. In mode 2 each page is a YearFragment for one year. Modes 1 and 3 give twelve
 * MonthFragment pages per year, and mode 3 also sets temperature_key. Titles, counts and fragment
 * arguments all derive the year from startYear and the page position.
 */
package app.period.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import android.os.Bundle;


import java.util.Calendar;

public final class YearPagerAdapter extends FragmentStatePagerAdapter {
    public final int startYear;
    public int mode = 2;

    public YearPagerAdapter(FragmentManager fm) {
        super(fm);
        Calendar calendar = Calendar.getInstance();
        // Calendar.get(1) is the YEAR field, so position 0 is ten years back.
        this.startYear = calendar.get(1) - 10;
    }

    @Override // FragmentStatePagerAdapter
    public final int getCount() {
        if (this.mode == 2) {
            return 21;
        }
        // 252 is 21 years times 12 months.
        return 252;
    }

    @Override // FragmentStatePagerAdapter
    public final int getItemPosition(Object object) {
        // POSITION_NONE: every page is rebuilt when the data changes.
        return -2;
    }

    @Override // FragmentStatePagerAdapter
    public final CharSequence getPageTitle(int position) {
        // In the month modes, twelve positions share a title; for example, position 25 shows
        // startYear + 2.
        return Integer.toString(this.startYear + (this.mode == 2 ? position : position / 12));
    }

    @Override // FragmentStatePagerAdapter
    public final Fragment getItem(int position) {
        int m = this.mode;
        int year = this.startYear;
        if (m == 2) {
            Bundle bundle = new Bundle();
            bundle.putInt("year_key", year + position);
            YearFragment fragment = new YearFragment();
            fragment.setArguments(bundle);
            return fragment;
        } else if (m == 1) {
            // For example, position 25 gives month_key 1 and year_key startYear + 2.
            int month = position % 12;
            Bundle bundle2 = new Bundle();
            bundle2.putInt("month_key", month);
            bundle2.putInt("year_key", (position / 12) + year);
            MonthFragment monthFragment = new MonthFragment();
            monthFragment.setArguments(bundle2);
            return monthFragment;
        } else if (m != 3) {
            return null;
        } else {
            int month2 = position % 12;
            Bundle bundle3 = new Bundle();
            bundle3.putInt("month_key", month2);
            bundle3.putInt("year_key", (position / 12) + year);
            bundle3.putBoolean("temperature_key", true);
            MonthFragment monthFragment2 = new MonthFragment();
            monthFragment2.setArguments(bundle3);
            return monthFragment2;
        }
    }
}
