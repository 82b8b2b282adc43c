/*
 * Feeds a three-page pager: it reads the three titles once from the app's string resources and
 * builds a new fragment for a position whenever the state pager asks for one.
 */
package app.period.ui;

import androidx.fragment.app.FragmentStatePagerAdapter;

import timber.log.Timber;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;

import java.util.ArrayList;


public final class MainPagerAdapter extends FragmentStatePagerAdapter {

	public final ArrayList titles;

	public MainPagerAdapter(FragmentManager fm)
	{
		super(fm);
		titles = new ArrayList(3);
		titles.add(PeriodApp.instance.getString(R.string.home_title));
		titles.add(PeriodApp.instance.getString(R.string.calendar_title));
		titles.add(PeriodApp.instance.getString(R.string.settings_title));
	}

	public int getCount()
	{
		return 3;
	}

	public CharSequence getPageTitle(int i)
	{
		// Positions 0 to 3 index the list modulo 3, so position 3 gives the first title again; a
		// larger position logs a warning and gets a placeholder.
		if (3 >= i)
			return (CharSequence)titles.get(i % 3);
		Timber.w((new StringBuilder()).append("getPageTitle - Invalid position: ").append(i).toString(), new Object[0]);
		return "UNKNOWN";
	}

	/**
	 * The page fragment at position i, created if the pager has not made it yet.
	 */
	public Fragment getFragment(ViewPager viewPager, int i)
	{
		return (Fragment)instantiateItem(viewPager, i);
	}

	public Fragment getItem(int i)
	{
		// Positions other than 0 and 1 all get a HomeFragment.
		if (i == 0)
			return new HomeFragment2();
		if (i == 1)
			return new CalendarFragment();
		else
			return new HomeFragment();
	}
}
