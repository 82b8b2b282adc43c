/*
 * Shows a month-by-month calendar pager that starts at a given year and month. The start comes
 * from the arguments set when the month view is opened, or today without them. A temperature flag
 * swaps in another layout and sets the adapter to mode 3 instead of mode 1. Page positions count
 * months from January ten years before the current year, matching the year pager's month base.
 * refresh either reloads the whole adapter or refreshes the visible page and its neighbours.
 */
package app.period.ui;

import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import timber.log.Timber;

import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenrelix.period.R;

import java.util.Calendar;

public class MonthPagerFragment extends Fragment implements Refreshable, DataLoaderCallbacks {

    public YearPagerAdapter pagerAdapter;

    /**
     * Set once from the start date, then reused in refresh as a loop cursor, so after a refresh it
     * no longer holds the start page.
     */
    public int startPosition;

    /* **************************************** Life-cycle methods *********************************** */

    public boolean temperatureMode = false;

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle bundle = getArguments();

        if (bundle != null) {
            startYear = bundle.getInt("year_pager_key");
            startMonth = bundle.getInt("month_pager_key");
            temperatureMode = bundle.getBoolean("temperature_pager_key", false);
        } else {
            Calendar cal = Calendar.getInstance();
            startYear = cal.get(Calendar.YEAR);
            startMonth = cal.get(Calendar.MONTH);
            temperatureMode = false;
        }

        // Created once per fragment and reused by every onCreateView.
        prevIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_left_24, null);
        nextIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_right_24, null);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        int layoutId = R.layout.month_calendar_layout;
        if (temperatureMode) {
            layoutId = R.layout.month_calendar_temperature_layout;
        }
        View rootView = inflater.inflate(layoutId, container, false);

        prevButton = rootView.findViewById(R.id.prev_action);
        nextButton = rootView.findViewById(R.id.next_action);
        closeButton = rootView.findViewById(R.id.close_calendar);
        pager = rootView.findViewById(R.id.month_calendar_pager);
        pagerAdapter = new YearPagerAdapter(getChildFragmentManager());
        if (!temperatureMode) {
            pagerAdapter.mode = 1;
            pagerAdapter.notifyDataSetChanged();
        } else {
            TextView tv = (TextView) rootView.findViewById(android.R.id.title);
            tv.setText(R.string.body_temperature);
            pagerAdapter.mode = 3;
            pagerAdapter.notifyDataSetChanged();
        }
        pager.setAdapter(pagerAdapter);

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Example: the current year with startMonth 5 gives 10 * 12 + 5 = 125. A start two years
        // earlier gives 8 * 12 + 5 = 101.
        startPosition = (startYear - (currentYear - 10)) * 12 + startMonth;
        pager.setCurrentItem(startPosition);

        prevButton.setImageDrawable(prevIcon);
        nextButton.setImageDrawable(nextIcon);

        // Listener index 0 is previous, 1 next, 2 close.
        prevButton.setOnClickListener(new PagerNavClickListener(this, 0));
        nextButton.setOnClickListener(new PagerNavClickListener(this, 1));

        // Only some layouts have a close button.
        if (closeButton != null) {
            closeButton.setOnClickListener(new PagerNavClickListener(this, 2));
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {

    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /* **************************************** Action  ********************************************** */

    @Override
    public final void refresh(Intent intent) {
        if (intent != null && intent.getBooleanExtra("refresh_first_day_of_week_key", false)) {
            if (pagerAdapter != null) {
                // A first-day-of-week change alters every page, so the whole adapter is reloaded
                // instead of three pages.
                pagerAdapter.notifyDataSetChanged();
                return;
            }
        }
        ViewPager pager = this.pager;
        if (pager != null) {
            // Starts one page before the current one, covering current - 1 to current + 1.
            startPosition = pager.getCurrentItem() - 1;

            // refresh the current page and its two neighbours
            for (int i = 0; i < 3; i++) {
                try {
                    // On page 0 the negative left neighbour is skipped.
                    if (startPosition >= 0) {
                        // For a page that already exists, instantiateItem returns the existing
                        // fragment. Refreshing only added fragments skips any it had to create.
                        Fragment fragment = (Fragment) pagerAdapter.instantiateItem(this.pager, startPosition);
                        if (fragment.isAdded() && fragment instanceof Refreshable) {
                            ((Refreshable) fragment).refresh(intent);
                        }
                    }

                } catch (Exception e) {
                    // Caught per page, so one failure does not stop the remaining pages.
                    Timber.e(e, "Could not instantiate item", new Object[0]);
                }
                startPosition++;
            }
        }
    }

    /* **************************************** Properties ******************************************* */

    public int startYear;
    public int startMonth;
    public VectorDrawableCompat prevIcon;
    public VectorDrawableCompat nextIcon;

    /* **************************************** Controls       *************************************** */
    public ViewPager pager;
    public ImageView prevButton;
    public ImageView nextButton;
    public View closeButton;

}
