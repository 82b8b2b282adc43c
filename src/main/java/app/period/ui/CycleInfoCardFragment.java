/*
 * Builds the home cycle card from the shared CycleCalendar and wires its controls to fixed
 * PeriodPopupClickListener instances. bindCard is the only place that reads the calendar. It
 * derives the cycle day and phase first, then fills each view in turn: the title, the date, the
 * graph, the phase header and the action button. cyclePhase and lastUpdateMillis are the state it
 * leaves behind. onCreateView binds once without animation, and refresh() and onResume() rebind an
 * existing view with animation. onDateChosen starts a background data reset through a
 * ListenerFragment that is looked up by tag.
 */
package app.period.ui;

import androidx.fragment.app.FragmentTransaction;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.billing.CycleCalendar;
import app.billing.PeriodUtils;

import com.zenrelix.period.HomeActivity;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import com.zenrelix.period.view.CycleGraphView;


import popup.FavoritesStore;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Home card showing the countdown to the shifted start date, the cycle day and phase, a cycle
 * graph and one action button. The card is rebound by refresh(), and by onResume() when the last draw was
 * on another day.
 */
public class CycleInfoCardFragment extends Fragment implements Refreshable, DateSelectionListener {
    public FavoritesStore cycleData = null;
    /**
     * Set at the start of every bindCard. onResume() compares its calendar day with today to decide
     * whether to rebind.
     */
    public long lastUpdateMillis = 0L;
    /**
     * Phase code from PeriodUtils.getCyclePhase, kept after each bind. The header maps 1 to
     * period, 2 to follicular, 3 to ovulation, 4 to luteal and 5 to pregnancy. Any other value
     * adds no phase name, and the action button falls back to the cycle data action.
     */
    public int cyclePhase;
    /**
     * Each listener pairs this fragment with a distinct int code from 0 to 7. bindCard attaches
     * codes 0, 1, 3, 4, 5 and 7 to the help button, action button, settings button and graph.
     */
    public final PeriodPopupClickListener helpClickListener = new PeriodPopupClickListener(this, 0);
    public final PeriodPopupClickListener periodStartedListener = new PeriodPopupClickListener(this, 1);
    public final PeriodPopupClickListener calendarListener = new PeriodPopupClickListener(this, 2);
    public final PeriodPopupClickListener periodEndListener = new PeriodPopupClickListener(this, 3);
    public final PeriodPopupClickListener cycleDataListener = new PeriodPopupClickListener(this, 4);
    public final PeriodPopupClickListener settingsClickListener = new PeriodPopupClickListener(this, 5);
    public final PeriodPopupClickListener reminderListener = new PeriodPopupClickListener(this, 6);
    public final PeriodPopupClickListener graphClickListener = new PeriodPopupClickListener(this, 7);

    @Override
    public void onAttach(Activity _activity) {
        super.onAttach(_activity);
        if (_activity instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) _activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            args.getInt("load_order_key", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.cycle_info_card, container, false);

        // The first bind passes false, and bindCard hands that value to the graph's setInstant.
        bindCard(rootView, false);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has already bound and stamped lastUpdateMillis, so the first resume on the
        // same day does not rebind.
        Calendar lastUpdate = new GregorianCalendar();
        lastUpdate.setTimeInMillis(lastUpdateMillis);
        // rebind when the card was last drawn on another day
        if (!PeriodUtils.isSameDay(lastUpdate, Calendar.getInstance())) {
            View cardView = getView();
            // getView() is null before the view exists or after it is destroyed, and then the card
            // is left as it is.
            if (cardView != null) {
                bindCard(cardView, true);
            }
        }
    }

    /**
     * Reads the shared CycleCalendar once and derives a 1-based dayOfCycle as daysBetween(today,
     * start) + 1. If daysBetween returns 4, dayOfCycle is 5 and getCyclePhase gets 4. Every view
     * lookup is null-checked, so a layout missing a view only skips that part. The context is the
     * application instance for strings, while getActivity() is used for CycleCalendar and date
     * formatting.
     */
    public void bindCard(View cardView, boolean animate) {
        // Stamped before any work, so onResume() judges staleness by when the bind started.
        lastUpdateMillis = Calendar.getInstance().getTimeInMillis();
        Context context = PeriodApp.instance;
        CycleCalendar calendar = CycleCalendar.getInstance(getActivity());
        int dayOfCycle = PeriodUtils.daysBetween(Calendar.getInstance(), calendar.startCalendar()) + 1;
        // getCyclePhase takes the zero-based offset, one less than the day shown in the header.
        cyclePhase = PeriodUtils.getCyclePhase(calendar, dayOfCycle - 1);

        // Card title
        TextView titleTextView = cardView.findViewById(R.id.card_title);
        if (titleTextView != null) {
            Calendar currentCalendar = Calendar.getInstance();
            Calendar shiftedCalendar = calendar.shiftedCalendar();
            // The sign of this single result picks one of three titles: a countdown, due today, or
            // late.
            int daysBetween = PeriodUtils.daysBetween(shiftedCalendar, currentCalendar);
            if (daysBetween > 0) {
                // periodStart in the future
                currentCalendar = Calendar.getInstance();
                // The printed count comes from a second daysBetween call on fresh instances, while
                // getDayLabel still receives the first result.
                shiftedCalendar = calendar.shiftedCalendar();
                titleTextView.setText(PeriodUtils.daysBetween(shiftedCalendar, currentCalendar)
                        + " "
                        + PeriodUtils.getDayLabel(context, daysBetween)
                        + " "
                        + context.getString(R.string.days_until_period));
            } else if (daysBetween == 0) {
                titleTextView.setText(R.string.period_due_today);
            } else if (daysBetween < 0) {
                // periodStart in the past
                daysBetween = -daysBetween;
                // period_late is a format string that takes the count followed by its day label.
                titleTextView.setText(String.format(getActivity().getResources()
                                .getString(R.string.period_late),
                        daysBetween,
                        PeriodUtils.getDayLabel(context, daysBetween)));
            }
        }

        // Card date details
        TextView detailsTextView = cardView.findViewById(R.id.card_details);
        if (detailsTextView != null) {
            // Shows the shifted date with weekday, date and year, the same date the title counts
            // toward.
            Calendar cal = calendar.shiftedCalendar();
            detailsTextView.setText(DateUtils.formatDateTime(getActivity(), cal.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR
                            | DateUtils.FORMAT_SHOW_WEEKDAY));
        }

        // Cycle data graph
        CycleGraphView dotsView = cardView.findViewById(R.id.cycle_graph);
        if (dotsView != null) {
            // The graph gets one column per cycle day. periodDays takes the calendar's own
            // getDayOfCycle() value, separate from the locally computed dayOfCycle.
            int cycleLength = calendar.cycleLength;
            int markerIndex = calendar.getDayOfCycle();
            int shiftDays;
            // With a recorded ovulation, the shift span runs from it to the shifted date;
            // otherwise lutealLength is used.
            if (calendar.hasRecordedOvulation()) {
                Calendar ovulation = calendar.ovulationCalendar();
                // The span is measured from the ovulation date to the shifted date, so it replaces
                // the fixed lutealLength.
                shiftDays = PeriodUtils.daysBetween(calendar.shiftedCalendar(), ovulation);
            } else {
                shiftDays = calendar.lutealLength;
            }

            dotsView.columnCount = cycleLength;
            dotsView.periodDays = markerIndex;
            // For example, cycleLength 28 and shiftDays 14 give marker day 15.
            dotsView.markerIndex = cycleLength - shiftDays + 1;
            // currentDay is the 1-based dayOfCycle, so the first cycle day is 1.
            dotsView.currentDay = dayOfCycle;
            dotsView.ovulationOffset = calendar.fertileStartOffset;
            dotsView.fertileDays = calendar.fertileEndOffset;
            // Cleared on every bind so the column width is measured again and the pin animates in
            // anew.
            dotsView.columnWidth = -1;
            dotsView.pointerCenterX = 0;
            // animate is false only on the first bind from onCreateView.
            dotsView.setInstant(animate);
            // postInvalidate schedules a redraw so the graph picks up the fields set above.
            dotsView.postInvalidate();
            dotsView.setBackgroundResource(R.drawable.selectable_item_background);
            // The selectable background gives the graph touch feedback as a clickable view.
            dotsView.setOnClickListener(graphClickListener);
        }

        TextView headerTextView = cardView.findViewById(R.id.period_day_info);
        if (headerTextView != null) {
            // The header is the ordinal day, the cycle_day string and ", ", followed by the phase
            // name from the switch below. For example, day 15 in phase 3 gives the ordinal of 15,
            // then cycle day, then ovulation.
            String headerText = "" + PeriodUtils.formatOrdinal(dayOfCycle) + " " + context.getString(R.string.cycle_day) + ", ";
            switch (cyclePhase) {
                case 1:
                    headerText += context.getString(R.string.period_phase);
                    break;
                case 2:
                    headerText += context.getString(R.string.follicular_phase);
                    break;
                case 3:
                    headerText += context.getString(R.string.ovulation);
                    break;
                case 4:
                    headerText += context.getString(R.string.luteal_phase);
                    break;
                case 5:
                    headerText += context.getString(R.string.pregnancy);
                    break;
            }
            headerTextView.setText(headerText);
        }

        AppCompatButton actionButton = cardView.findViewById(R.id.card_action_button);
        if (actionButton != null) {
            // The default action is cycle data. Only the period-ended and period-started branches
            // swap it.
            PeriodPopupClickListener action = cycleDataListener;
            // This branch needs phase 1 with dayOfCycle 0, which happens when daysBetween(today,
            // start) is -1.
            if (cyclePhase == 1 && dayOfCycle == 0) {
                // before cycleStart
                actionButton.setText(R.string.cycle_data_btn);
                // setCompoundDrawables draws a drawable only within bounds that are already set,
                // so each icon gets its intrinsic size first.
                VectorDrawableCompat icon = VectorDrawableCompat.create(getResources(), R.drawable.ic_settings_24, null);
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                // SRC_IN keeps the icon's shape and paints it in the resolved accent color.
                icon.setColorFilter(PeriodUtils.resolveAccentColor(requireContext()), PorterDuff.Mode.SRC_IN);
                actionButton.setCompoundDrawables(icon, null, null, null);
                actionButton.setOnClickListener(action);
            } else {
                boolean hasRecStart = calendar.hasRecordedStart();
                // This check runs before any phase check. With no recorded start, days 1 to 6 show
                // the period-ended button in any phase. For example, day 3 in phase 2 still gets
                // period ended, not cycle data.
                if (!hasRecStart && dayOfCycle < 7) {
                    actionButton.setText(R.string.period_end_button);
                    action = periodEndListener;
                    Drawable ic = getResources().getDrawable(R.drawable.ic_drop);
                    ic.setBounds(0, 0, ic.getIntrinsicWidth(), ic.getIntrinsicHeight());
                    ic.setColorFilter(PeriodUtils.resolveAccentColor(requireContext()), PorterDuff.Mode.SRC_IN);
                    actionButton.setCompoundDrawables(ic, null, null, null);
                    actionButton.setOnClickListener(action);
                } else if (cyclePhase == 1 && dayOfCycle > 0 && !calendar.hasRecordedStart()) {
                    actionButton.setText(R.string.period_end_button);
                    action = periodEndListener;
                    Drawable ic = getResources().getDrawable(R.drawable.ic_drop);
                    ic.setBounds(0, 0, ic.getIntrinsicWidth(), ic.getIntrinsicHeight());
                    ic.setColorFilter(PeriodUtils.resolveAccentColor(requireContext()), PorterDuff.Mode.SRC_IN);
                    actionButton.setCompoundDrawables(ic, null, null, null);
                    actionButton.setOnClickListener(action);
                } else if (cyclePhase == 2 || cyclePhase == 3) {
                    actionButton.setText(R.string.cycle_data_btn);
                    VectorDrawableCompat icon = VectorDrawableCompat.create(getResources(), R.drawable.ic_settings_24, null);
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    icon.setColorFilter(PeriodUtils.resolveAccentColor(requireContext()), PorterDuff.Mode.SRC_IN);
                    actionButton.setCompoundDrawables(icon, null, null, null);
                    actionButton.setOnClickListener(action);
                } else if (cyclePhase == 4) {
                    actionButton.setText(R.string.period_started_button);
                    action = periodStartedListener;
                    Drawable ic = getResources().getDrawable(R.drawable.ic_drop);
                    ic.setBounds(0, 0, ic.getIntrinsicWidth(), ic.getIntrinsicHeight());
                    ic.setColorFilter(PeriodUtils.resolveAccentColor(requireContext()), PorterDuff.Mode.SRC_IN);
                    actionButton.setCompoundDrawables(ic, null, null, null);
                    actionButton.setOnClickListener(action);
                } else {
                    actionButton.setText(R.string.cycle_data_btn);
                    VectorDrawableCompat icon = VectorDrawableCompat.create(getResources(), R.drawable.ic_settings_24, null);
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    icon.setColorFilter(PeriodUtils.resolveAccentColor(requireContext()), PorterDuff.Mode.SRC_IN);
                    actionButton.setCompoundDrawables(icon, null, null, null);
                    actionButton.setOnClickListener(action);
                }
            }
        }

        ImageButton cardSettingsBtn = cardView.findViewById(R.id.card_settings_button);
        if (cardSettingsBtn != null) {
            cardSettingsBtn.setOnClickListener(settingsClickListener);
        }

        ImageButton helpBtn = cardView.findViewById(R.id.card_help);
        if (helpBtn != null) {
            helpBtn.setOnClickListener(helpClickListener);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Casts the host to HomeActivity, so this works only while hosted there. It does nothing when
     * detached.
     */
    public void launchHomeActivity(Intent intent) {
        Activity parentActivity = getActivity();
        if (parentActivity != null) {
            ((HomeActivity) parentActivity).startCardActivity(intent);
        }
    }

    @Override
    public void refresh(Intent data) {
        // There is nothing to rebind while getView() is null.
        View cardView = getView();
        if (cardView == null) {
            return;
        }
        bindCard(cardView, true);
    }

    @Override
    public void onDateChosen(int i) {
        // remove all data from prev menstruation
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // If show throws IllegalStateException, the reset still runs without the progress dialog.
        try {
            ProgressDialogFragment.newInstance(R.string.removing_data_wait)
                    .show(fm, "delete_progress_dialog");
        } catch (IllegalStateException e) {
            // the progress dialog is skipped when it can't be shown
        }
        // Reuses the listener fragment already registered under this tag. Otherwise it adds a new
        // view-less one for the task to report to.
        ListenerFragment listenerFragment = (ListenerFragment) fm.findFragmentByTag("DeleteTaskFragment");
        if (listenerFragment == null) {
            listenerFragment = new ListenerFragment();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(listenerFragment, "DeleteTaskFragment");
            fragmentTransaction.commit();
        }
        // The task gets the listener fragment and code 1. THREAD_POOL_EXECUTOR runs it in parallel
        // instead of on AsyncTask's default serial executor.
        DataResetTask task = new DataResetTask(listenerFragment, 1);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
