/*
 * Hosts the calendar screen. A ViewPager is driven by a YearPagerAdapter whose display mode is
 * restored from saved state and is positioned on the current year or month. Previous and next
 * buttons step it one page at a time. Opening a month pushes a MonthPagerFragment into the child
 * fragment manager under a fixed tag, which deliverResult later looks up to refresh it. The bottom
 * padding is sized to whichever ad is showing and can be changed later through onAdHeightChanged.
 */
package app.period.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import timber.log.Timber;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import ads.NativeAdLoader;
import app.dispatch.DayItemModel;

import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.R;
import com.zenrelix.period.view.toggle.ToggleSwitch;

import java.util.Calendar;

/**
 * Receives results through deliverResult and forwards them to the month pager it pushed, then to
 * its own adapter.
 */
public class CalendarFragment extends Fragment implements IntentResultTarget {

    /* **************************************** Life-cycle methods ************************************ */

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        int displayMode = 0;

        View rootView = inflater.inflate(R.layout.calendar_layout, container, false);

        yearLabel = rootView.findViewById(R.id.year_label);

        pager = rootView.findViewById(R.id.calendar_pager);
        // Child fragment manager, so the year pages belong to this fragment and not to the
        // activity.
        pagerAdapter = new YearPagerAdapter(getChildFragmentManager());
        // The mode is restored from the state saved in onSaveInstanceState. A missing key reads 0, which falls back
        // to year mode 2.
        if (savedInstanceState != null) {
            displayMode = savedInstanceState.getInt("calendar_view_key");
        }
        if (displayMode == 0) {
            displayMode = 2;
        }
        pagerAdapter.mode = displayMode;
        pagerAdapter.notifyDataSetChanged();
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageChangeListener);

        // In year mode the start page is the current year minus (current year minus 10), which is
        // always 10 because both values come from now.
        if (displayMode == 2) {
            Calendar month = Calendar.getInstance();
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            pager.setCurrentItem(month.get(Calendar.YEAR) - (currentYear - 10));
        } else {
            Calendar month = Calendar.getInstance();
            // 120 is ten years of 12 months, the same base MonthPagerFragment computes: month
            // index 3 gives page 123.
            pager.setCurrentItem(120 + month.get(Calendar.MONTH));
        }

        FragmentActivity context = getActivity();
        HomeActivity csa = (HomeActivity) context;
        // A showing banner ad sets the padding from the activity's resolved height. Otherwise a
        // loaded secondary native ad uses the fixed ad_size dimension, and with neither the
        // padding is left as laid out.
        if (context != null && csa.bannerAd != null) {
            int height = csa.resolveAdHeight(context);
            applyBottomPadding(rootView, height);
        } else {
            NativeAdLoader adLoader = NativeAdLoader.getSecondaryInstance();
            if (adLoader.adLoaded) {
                int height = getResources().getDimensionPixelSize(R.dimen.ad_size);
                applyBottomPadding(rootView, height);
            }
        }

        AppCompatImageButton prevButton = (AppCompatImageButton) rootView.findViewById(R.id.prev_action);

        AppCompatImageButton nextButton = (AppCompatImageButton) rootView.findViewById(R.id.next_action);

        prevButton.setOnClickListener(prevClickListener);
        nextButton.setOnClickListener(nextClickListener);

        yearToggle = (ToggleSwitch) rootView.findViewById(R.id.year_toggle);
        yearToggle.setOnToggleSwitchChangeListener(new DayItemModel(15, this));

        FragmentManager fm = getChildFragmentManager();
        // A listener left from an earlier view is removed first, so recreating the view never
        // stacks listeners on the child manager.
        if (backStackListener != null) {
            fm.removeOnBackStackChangedListener(backStackListener);
        }
        backStackListener = new BackStackListener(this);
        fm.addOnBackStackChangedListener(backStackListener);

        return rootView;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {

    }

    @Override
    public final void onDetach() {
        super.onDetach();

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Only the mode is saved, and only once onCreateView has built the adapter.
        if (pagerAdapter != null) {
            outState.putInt("calendar_view_key", pagerAdapter.mode);
        }
    }

    /**
     * Before the view exists, getView returns null and applyBottomPadding does nothing.
     */
    @Override
    public final void onAdHeightChanged(int paddingBottom) {
        View view = getView();
        applyBottomPadding(view, paddingBottom);
    }

    /**
     * Keeps the left and right padding, forces the top to 0 and sets only the bottom. A null root
     * or a layout without calendar_padding is ignored.
     */
    public static void applyBottomPadding(View rootView, int bottomPadding) {
        if (rootView != null) {
            View calendarPadding = rootView.findViewById(R.id.calendar_padding);
            if (calendarPadding != null) {
                calendarPadding.setPadding(calendarPadding.getPaddingLeft(), 0, calendarPadding.getPaddingRight(), bottomPadding);
            }
        }
    }

    /* **************************************** IntentResultTarget *********************************** */

    @Override
    public final void deliverResult(Intent intent, String sender) {
        // refresh MonthPagerFragment, if present
        try {
            FragmentManager fm = getChildFragmentManager();
            // Same tag openMonthPager uses, so this finds the month pager only while it is in the
            // child manager.
            Fragment fragment = fm.findFragmentByTag("MonthPagerFragment");
            if (fragment != null && fragment instanceof Refreshable) {
                ((Refreshable) fragment).refresh(intent);
            }

            // Results from the symptoms card skip the adapter reload. Any other sender, including
            // null, reloads all year pages.
            if (sender == null || !sender.equals("SymptomsCardFragment")) {
                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Failures are logged and reported, not rethrown, so a bad result cannot break the
            // caller.
            Timber.e(e, "reloadFragment err", new Object[0]);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /* **************************************** Action methods *************************************** */

    // month action
    public final void openMonthPager(int year, int month) {

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The enter and exit pair is reused for the pop direction, so popping plays the same
        // animations.
        ft.setCustomAnimations(
                R.anim.push_down_in, R.anim.push_up_out,
                R.anim.push_down_in, R.anim.push_up_out);

        Bundle bundle = new Bundle();
        bundle.putInt("year_pager_key", year);
        bundle.putInt("month_pager_key", month);
        Fragment monthPager = new MonthPagerFragment();
        monthPager.setArguments(bundle);
        // The tag is what deliverResult searches for.
        ft.replace(R.id.month_view_holder, monthPager, "MonthPagerFragment");
        // On the back stack, so back pops the month view and shows the year pager again.
        ft.addToBackStack("month");
        // Allowing state loss lets a month open after state is saved, at the cost of losing the
        // transaction if the fragment is recreated.
        ft.commitAllowingStateLoss();
    }

    /* **************************************** Click listeners ************************************ */

    public final PagerNavClickListener2 nextClickListener = new PagerNavClickListener2(this, 0);

    /**
     * Direction 1 steps back one page. The next listener's 0 steps forward.
     */
    public final PagerNavClickListener2 prevClickListener = new PagerNavClickListener2(this, 1);

    /* **************************************** View pager listeners ********************************* */


    public final PagerListener pageChangeListener = new PagerListener(0, this);

    /* **************************************** Controls       *************************************** */

    public AppCompatTextView yearLabel;

    /**
     * Its change listener is a DayItemModel built with this fragment.
     */
    public ToggleSwitch yearToggle;

    public ViewPager pager;

    /**
     * Created in onCreateView. Null before then, which onSaveInstanceState and deliverResult check
     * for.
     */
    public YearPagerAdapter pagerAdapter;

    /**
     * Kept so the next onCreateView can unregister it.
     */
    private BackStackListener backStackListener;
}
