/*
 * Fragment that hosts a ViewPager of month pages, in a plain or a temperature layout, with arrow
 * buttons that step back and forward. The factory methods store the starting year, month and
 * temperature flag in the arguments bundle. onCreate reads them back, and onCreateView inflates
 * the layout, binds views through ButterKnife, builds the adapter and jumps to that month's page.
 * refreshFromIntent passes a refresh intent down to the current page and its two neighbours, or
 * hands a first-day-of-week change to the adapter instead.
 */
package com.zenrelix.period;

import common.FragmentCallbacks;
import common.Refreshable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import java.util.Calendar;

public class MonthPagerFragment extends Fragment implements Refreshable, FragmentCallbacks {

    /**
     * ButterKnife's generated binding assigns these fields, which is why they are not private;
     * they become null again after unbind.
     */
    @BindView(R.id.previous)
    ImageView previous;
    @BindView(R.id.next)
    ImageView next;
    private Drawable previousIcon;
    private Drawable nextIcon;
    private int month;
    private int year;
    /**
     * Holds the page index: it is set to the starting page in onCreateView and then reused as the
     * loop cursor in refreshFromIntent.
     */
    private int position;
    private ViewPager viewPager;
    private MonthPagerAdapter pagerAdapter;
    /**
     * Picks both the layout and the adapter mode; it stays false unless the arguments carry the
     * temperature key set to true.
     */
    private boolean temperatureMode = false;

    /**
     * Uses the same keys that onCreate reads; the temperature key is not stored, so onCreate falls
     * back to false.
     */
    public static MonthPagerFragment newInstance(int startyear, int startMonth) {
        Bundle args = new Bundle();
        args.putInt("year_pager_key", startyear);
        args.putInt("month_pager_key", startMonth);

        MonthPagerFragment fragment = new MonthPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MonthPagerFragment newInstanceWithTemperature(int startyear, int startMonth, boolean showTemperature) {
        Bundle args = new Bundle();
        args.putInt("year_pager_key", startyear);
        args.putInt("month_pager_key", startMonth);
        args.putBoolean("temperature_pager_key", showTemperature);

        MonthPagerFragment fragment = new MonthPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick
    @Optional
    public void closeCal(View v) {
        FragmentManager fm = getFragmentManager();
        fm.d1();
    }

    @Override
    public void refreshFromIntent(Intent data) {
        // A first-day-of-week change goes to the adapter as a whole and returns early; if there is
        // no adapter yet, the per-page refresh below runs instead.
        if (data != null) {
            boolean firstDayOfWeek = data.getBooleanExtra("refresh_first_day_of_week_key", false);
            if (firstDayOfWeek) {
                if (pagerAdapter != null) {
                    pagerAdapter.i();
                    return;
                }
            }
        }

        int i;
        // Before onCreateView has run there is no pager, so nothing is refreshed.
        if(viewPager != null) {
            // Starts one page before the current page and walks three pages, so the visible month
            // and both neighbours are refreshed; for current item 0 the positions are -1
            // (skipped), 0 and 1.
            position = viewPager.getCurrentItem() - 1;
            for(i = 0; i < 3; i ++) {
                try {
                    if (position >= 0) {
                        Object fragment = pagerAdapter.instantiateItem(viewPager, position);
                        if (fragment != null) {
                            Fragment f = (Fragment)fragment;
                            // Only pages that are attached and implement Refreshable receive the
                            // intent; the rest are passed over.
                            if (f.isAdded() && f instanceof Refreshable) {
                                ((Refreshable) f).refreshFromIntent(data);
                            }
                        }
                    }
                }
                catch (Exception e) {
                    // A failure on one page is only logged, and the loop still advances to the
                    // next position.
                    Log.e("MonthPagerFragment", "Coould not instatiate item", e);
                }
                position ++;
            }
        }
    }

    @OnClick
    public void next(View v) {
        // ViewPager clamps the index to the adapter's page count, so a click on the last page
        // stays there.
        int item = viewPager.getCurrentItem() + 1;
        viewPager.setCurrentItem(item);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // With no arguments the fragment opens on the current year and month (Calendar.MONTH
        // counts January as 0) and is never in temperature mode.
        if (args != null) {
            year = getArguments().getInt("year_pager_key");
            month = getArguments().getInt("month_pager_key");
            temperatureMode = getArguments().getBoolean("temperature_pager_key", false);
        } else {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            temperatureMode = false;
        }

        // The arrow icons are built once as vector drawables and applied to the buttons each time
        // onCreateView runs.
        previousIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_keyboard_arrow_left_white_24dp, null);
        nextIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_keyboard_arrow_right_white_24dp, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        if (!temperatureMode) {
            view = inflater.inflate(R.layout.fragment_month_pager, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_month_pager_temperature, container, false);
            TextView title = (TextView)view.findViewById(android.R.id.title);
            title.setText(R.string.monthly_temperatures);
        }

        // Binding has to come before previous and next are used below, because it is what assigns
        // them.
        ButterKnife.bind(this, view);

        viewPager = (ViewPager)view.findViewById(R.id.viewpager);
        // The child fragment manager makes the month pages belong to this fragment rather than to
        // the activity.
        pagerAdapter = new MonthPagerAdapter(getChildFragmentManager());
        if (!temperatureMode) {
            pagerAdapter.setMode(1);
        } else {
            pagerAdapter.setMode(3);
        }
        viewPager.setAdapter(pagerAdapter);

        // The start page comes from CalendarPager for the year and month read in onCreate.
        position = CalendarPager.getPosition(year, month);
        viewPager.setCurrentItem(position);

        previous.setImageDrawable(previousIcon);
        next.setImageDrawable(nextIcon);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @OnClick
    public void prev(View v) {
        // Index 0 is guarded here, so the pager is never asked for a negative page.
        int item = viewPager.getCurrentItem();
        if (item > 0) {
            viewPager.setCurrentItem(item - 1);
        }
    }
}
