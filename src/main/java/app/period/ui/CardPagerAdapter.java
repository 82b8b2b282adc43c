/*
 * Supplies the three pages of a day card, built from one DayRecord. Each page fragment is created
 * only when the pager asks for it, and gets an arguments bundle: the whole record for page 0, only
 * the symptoms or moods value for the others. Page titles are read once from app string resources
 * in the constructor and looked up by position.
 */
package app.period.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import timber.log.Timber;

import android.content.Context;
import android.os.Bundle;

import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import com.zenrelix.period.utils.DayRecord;

import java.util.ArrayList;

/**
 * Three fixed pages: cycle notes, symptoms, moods. The title order in the constructor must match
 * the page order in getItem.
 */
public final class CardPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Raw list of the three title strings, filled only in the constructor.
     */
    public final ArrayList titles = new ArrayList(3);

    /**
     * Shared by all pages and read each time getItem builds a page.
     */
    public final DayRecord record;

    @Override
    public final int getCount() {
        return 3;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Positions 0 through 3 are wrapped by modulo, so position 3 reads title 0. Larger
        // positions log a warning and return a placeholder title.
        if (3 >= position) {
            ArrayList titles = this.titles;
            int index = position % 3;
            return (CharSequence) titles.get(index);
        } else {
            String message = "getPageTitle - Invalid position: " + position;
            Timber.w(message, new Object[0]);
            return "UNKNOWN";
        }
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment symptomsFragment;
        Bundle bundle;
        DayRecord r = record;
        // Page 0 gets the whole record. Page 1 gets symptoms, and every other position gets
        // moods. Pages 1 and 2 read record fields, so record must not be null for them.
        if (position == 0) {
            bundle = new Bundle();
            // Passed as a Parcelable, so page 0 gets the full record. A null record is put as null
            // here.
            bundle.putParcelable("day_record_key", r);

            Fragment fragment = new SymptomsFragment();
            fragment.setArguments(bundle);
            symptomsFragment = fragment;
        } else if (position == 1) {
            bundle = new Bundle();
            bundle.putLong("symptoms_key", r.symptoms);

            Fragment fragment = new SymptomsFragment2();
            fragment.setArguments(bundle);
            symptomsFragment = fragment;
        } else {
            bundle = new Bundle();
            bundle.putLong("mood_key", r.moods);

            Fragment fragment = new MoodFragment();
            fragment.setArguments(bundle);
            symptomsFragment = fragment;
        }

        return symptomsFragment;
    }

    public CardPagerAdapter(FragmentManager fm, DayRecord record) {
        super(fm);
        this.record = record;

        // The application instance supplies the strings, so titles do not depend on a live
        // activity.
        Context ctx = PeriodApp.instance;
        titles.add(ctx.getString(R.string.cycle_notes));
        titles.add(ctx.getString(R.string.symptoms));
        titles.add(ctx.getString(R.string.moods));
    }
}
