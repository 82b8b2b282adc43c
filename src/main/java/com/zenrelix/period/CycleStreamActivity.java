/*
 * Shows the loaded cycle data as a scrolling list with one row per day, with a month spinner for
 * jumping around and a floating menu for sharing as text or PDF. Each onResume starts loader 105.
 * When its CycleData arrives, onLoadFinished hands it to the StreamAdapter and publishes it in the
 * static sharedCycleData, where the PDF screen reads it. It then rebuilds the spinner's month list
 * and selects the month of the current day. Picking a month scrolls the list, while code-driven
 * spinner changes go through selectMonthForDay so they do not scroll it back. onDestroy clears the
 * static data.
 */
package com.zenrelix.period;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import timber.log.Timber;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.zenrelix.common.SystemBarHelper;

import app.community.ui.StreamMenuClickListener;



import app.period.ui.ScrollHandler;
import app.period.ui.ShareExportCallback;
import app.period.ui.ExportListener;
import app.period.ui.CycleStreamClickHandler;


import java.util.ArrayList;
import java.util.Calendar;


import mitevik.ForumAdapter;

import app.billing.CycleData;
import app.billing.StreamAdapter;
import app.billing.PeriodLoader;
import app.billing.PeriodUtils;
import app.billing.CycleCalendar;

import androidx.core.view.ViewCompat;


import app.loader.ScreenHelpers;

import ads.AdManager;

public class CycleStreamActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks, ExportListener {

    public LinearLayoutManager layoutManager;
    public StreamAdapter adapter;

    /**
     * Static, so the PDF screen can read the last loaded data without it travelling in an intent;
     * null before the first load and again after onDestroy.
     */
    public static CycleData sharedCycleData = null;
    /**
     * First day of the stream, a clone of the data's startDate: list position 0 and the base for
     * all month arithmetic. It is null until data loads, and both month methods check for that.
     */
    public Calendar firstMonth = null;
    /**
     * True only while selectMonthForDay changes the spinner, so spinnerListener does not answer
     * that change with a scroll.
     */
    public boolean ignoreSelection = false;
    /**
     * True only on a fresh start with no saved state. The first load then scrolls to today, while
     * later loads restore the previous scroll position instead.
     */
    public boolean firstLoad = true;
    public boolean resumed = true;


    public RecyclerView recyclerView;
    public TextView titleView;
    public Spinner monthSpinner;

    public FloatingActionMenu floatingMenu;
    public RelativeLayout floatingMenuBackground;

    /**
     * Selects the spinner month that holds the 1-based day pos of the stream, falling back to the
     * last entry when the month lies past the spinner's end. The listener is detached and
     * ignoreSelection set for the call. The finally block restores both even when the spinner
     * throws, and such an exception is only logged.
     */
    public final void selectMonthForDay(int pos) {
        AdapterView.OnItemSelectedListener l = spinnerListener;
        try {
            ignoreSelection = true;
            if (firstMonth != null) {
                Calendar day1 = (Calendar) firstMonth.clone();
                day1.add(Calendar.DAY_OF_MONTH, pos - 1);
                // Month distance across years. Example: firstMonth on the 20th of January and pos
                // 15 give the 3rd of February, so monthdist = 0 * 12 + 1 - 0 = 1.
                int monthdist = (day1.get(Calendar.YEAR) - firstMonth.get(Calendar.YEAR)) * 12 + day1.get(Calendar.MONTH) - firstMonth.get(Calendar.MONTH);
                monthSpinner.setOnItemSelectedListener(null);
                if (monthSpinner.getCount() > monthdist) {
                    monthSpinner.setSelection(monthdist, false);
                } else {
                    monthSpinner.setSelection(monthSpinner.getCount() - 1, false);
                }
            } else {
                // Without a start date there is no month to select, so the plain title text is
                // shown instead.
                titleView.setText(R.string.menstural_cycles);
            }

        } catch (Exception e) {
            Timber.e(e, "changeTitle", new Object[0]);
        } finally {
            ignoreSelection = false;
            monthSpinner.setOnItemSelectedListener(l);
        }
    }

    public final CycleStreamClickHandler rowClickListener = new CycleStreamClickHandler(this, 1);

    /**
     * Choosing a month scrolls the list to that month's first day (the stream's first day for the
     * first month). Selections made by selectMonthForDay are ignored.
     */
    public final AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (ignoreSelection || firstMonth == null) {
                return;
            }
            Calendar monthStart = (Calendar) firstMonth.clone();
            // Months are counted from day 1 of the first month, so position n is the first of the
            // nth month after it.
            monthStart.set(Calendar.DATE, 1);
            monthStart.add(Calendar.MONTH, position);
            // For position 0 the month start lies before the stream's first day; max keeps the
            // scroll target from going below row 0.
            int dayPosition = Math.max(0, PeriodUtils.daysBetween(monthStart, firstMonth));
            layoutManager.scrollToPositionWithOffset(dayPosition, 0);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    public final ScrollHandler scrollListener = new ScrollHandler(0, this);

    public final CycleStreamClickHandler activityListener = new CycleStreamClickHandler(this, 2);

    /**
     * Both launchers are registered as field initializers, during construction, because the
     * Activity Result API refuses registration once the activity has started.
     */
    public final ActivityResultLauncher exportTextLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ShareExportCallback(this, 1)
    );
    public final ActivityResultLauncher exportPdfLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            new ShareExportCallback(this, 2)
    );
    public final CycleStreamClickHandler shareTextClickListener = new CycleStreamClickHandler(this, 3);

    public final CycleStreamClickHandler sharePdfClickListener = new CycleStreamClickHandler(this, 4);

    @Override
    public final Loader onCreateLoader(int id, Bundle bundle) {
        // Each new loader gets the shared CycleCalendar instance for its context before it is
        // handed to the LoaderManager.
        PeriodLoader loader = new PeriodLoader(this);
        loader.cycleCalendar = CycleCalendar.getInstance(loader.getContext());
        return loader;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        CycleData cycledata = (CycleData) data;
        Timber.d("onLoadFinished: " + cycledata, new Object[0]);
        // A null result leaves the screen and the static data unchanged.
        if (cycledata != null) {
            sharedCycleData = cycledata;

            // The scroll state is captured before the data swap so that a reload can put the list
            // back where the user left it.
            Parcelable state = layoutManager.onSaveInstanceState();
            boolean hasData = adapter.data != null;
            adapter.data = cycledata;
            adapter.calendar = cycledata.startDate;
            adapter.notifyDataSetChanged();


            // Calendar.clone gives a copy, so the month arithmetic below cannot shift the
            // adapter's calendar.
            firstMonth = (Calendar) adapter.calendar.clone();
            Calendar currentMonth = Calendar.getInstance();
            final ArrayList<String> list = new ArrayList();
            if (firstLoad) {
                firstLoad = false;
                // currentDay is 1-based while list positions start at 0.
                int position = cycledata.currentDay - 1;
                recyclerView.scrollToPosition(position);
            } else {
                if (hasData) {
                    layoutManager.onRestoreInstanceState(state);
                }
            }
            // Walks month starts while they are not after now, so today's month is included.
            // Example: a start on the 20th of November and today on the 5th of February give four
            // entries, November to February, and entry n is n months after the first month, as
            // spinnerListener assumes.
            Calendar current = (Calendar) firstMonth.clone();
            current.set(Calendar.DATE, 1);
            while (current.before(currentMonth) || PeriodUtils.isSameDay(current, currentMonth)) {
                // Russian uses formatMonthYear, other locales the adapter's month-name format; the
                // PDF screen picks its month title the same way.
                list.add(PeriodUtils.isRussianLocale() ? PeriodUtils.formatMonthYear(current)
                        : adapter.dateFormat.format(current.getTime()));
                current.add(Calendar.MONTH, 1);
            }

            titleView.setVisibility(View.GONE);
            monthSpinner.setVisibility(View.VISIBLE);
            // This local shadows the adapter field; from here on, adapter means the spinner's
            // adapter.
            ForumAdapter adapter = new ForumAdapter(this, list);
            monthSpinner.setAdapter(adapter);
            // currentDay is 1-based, as selectMonthForDay expects.
            selectMonthForDay(cycledata.currentDay);
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {

    }

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PeriodUtils.applyDialogTheme(this);
        setContentView(R.layout.cycle_stream);

        // Back closes an open share menu first; otherwise it leaves the screen.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (floatingMenu != null && floatingMenu.isOpened()) {
                    floatingMenuBackground.setVisibility(View.GONE);
                    floatingMenu.close(false);
                } else {
                    finish();
                }
            }
        });

        firstLoad = (savedInstanceState == null);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final int actionBarColor = PeriodUtils.resolveHeaderTextColor(this);
        // The stock back arrow is tinted with the header text color using SRC_ATOP, which keeps
        // the arrow's shape and replaces its color.
        Drawable upArrow = getResources().getDrawable(
                R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(actionBarColor, PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        recyclerView = (RecyclerView) findViewById(R.id.list);
        titleView = (TextView) findViewById(R.id.title);
        monthSpinner = (Spinner) findViewById(R.id.spinner_nav);
        monthSpinner.setOnItemSelectedListener(spinnerListener);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new StreamAdapter();

        adapter.data = null;
        adapter.clickListener = rowClickListener;
        adapter.calendar = Calendar.getInstance();
        adapter.activity = this;
        adapter.dateFormat = PeriodUtils.getMonthNameFormat(getResources());

        // specify an adapter
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(scrollListener);

        AppBarLayout appBarLayout = findViewById(R.id.app_bar_top);
        View recyclerParent = findViewById(R.id.stream_layout);
        SystemBarHelper.applyEdgeToEdge(this, appBarLayout, recyclerParent);

        floatingMenuBackground = (RelativeLayout) findViewById(R.id.floating_menu_background);
        floatingMenu = (FloatingActionMenu) findViewById(R.id.floating_menu);
        ViewCompat.setOnApplyWindowInsetsListener(floatingMenu, new ShareExportCallback(this, 0));
        floatingMenu.setOnMenuButtonClickListener(new StreamMenuClickListener(this));

        // this is to animate the share icon
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleXClose = ObjectAnimator.ofFloat(floatingMenu.getMenuIconView(), "scaleX", 1f, 0.2f);
        ObjectAnimator scaleYClose = ObjectAnimator.ofFloat(floatingMenu.getMenuIconView(), "scaleY", 1f, 0.2f);
        ObjectAnimator scaleXOpen = ObjectAnimator.ofFloat(floatingMenu.getMenuIconView(), "scaleX", 0.2f, 1f);
        ObjectAnimator scaleYOpen = ObjectAnimator.ofFloat(floatingMenu.getMenuIconView(), "scaleY", 0.2f, 1f);
        // Shrinking takes 50 ms and regrowing 150 ms. The overshoot interpolator makes the icon
        // swing briefly past its target size in each direction.
        scaleXClose.setDuration(50);
        scaleYClose.setDuration(50);
        scaleXOpen.setDuration(150);
        scaleYOpen.setDuration(150);
        // While the icon is small, it switches between the share and the close icon.
        scaleXOpen.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                floatingMenu.getMenuIconView().setImageResource(
                        floatingMenu.isOpened() ? R.drawable.ic_close_menu : R.drawable.ic_share_menu);
            }
        });
        set.play(scaleXClose).with(scaleYClose);
        // Both axes scale together, and growth starts only after the shrink ends, so the icon swap
        // happens while the icon is at its smallest.
        set.play(scaleXOpen).with(scaleYOpen).after(scaleXClose);
        set.setInterpolator(new OvershootInterpolator(2.0F));
        floatingMenu.setIconToggleAnimatorSet(set);
        floatingMenu.setVisibility(View.VISIBLE);

        FloatingActionButton fab = (FloatingActionButton) findViewById(
                R.id.share_text);
        fab.setOnClickListener(shareTextClickListener);

        FloatingActionButton pdf = (FloatingActionButton) findViewById(R.id.share_pdf);
        pdf.setOnClickListener(sharePdfClickListener);

        floatingMenuBackground.setOnClickListener(new CycleStreamClickHandler(this, 0));
    }

    @Override
    public final void onDestroy() {
        // Clearing the static reference drops the data along with this screen; the PDF screen
        // finishes at once if it finds null.
        sharedCycleData = null;
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        resumed = false;
        super.onPause();
        ScreenHelpers.scheduleAlarm();
        AdManager.getInstance().onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        // initLoader reuses loader 105 when it already exists instead of creating a new one, and
        // the loader's existing data, if any, is delivered to onLoadFinished again.
        LoaderManager.getInstance(this).initLoader(105, null, this);
        ScreenHelpers.cancelAlarm();
        AdManager.getInstance().onResume(this);
    }


}
