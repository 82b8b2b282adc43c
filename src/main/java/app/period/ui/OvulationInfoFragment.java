/*
 * Fills the ovulation card from the CycleCalendar singleton: a title counting days to or from
 * ovulation, the ovulation date, a fertile or not-fertile status with a percentage and icon, and
 * the fertile window's date range. All drawing happens in refreshCard, which runs from
 * onCreateView, from refresh(Intent) and from onResume once the calendar day differs from the one
 * stored in lastUpdateMillis. The constructor builds four ClickListenerAdapter instances with
 * indices 0 to 3, and refreshCard attaches the help and settings ones.
 */
package app.period.ui;

import androidx.fragment.app.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.billing.CycleCalendar;
import app.billing.PeriodUtils;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;

import popup.FavoritesStore;
import ui.ClickListenerAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Card showing the day count from ovulationCalendar(), that date, the fertile window and a
 * fertility percentage. It redraws on refresh() and after a day change.
 */
public class OvulationInfoFragment extends Fragment implements Refreshable {
    public FavoritesStore cycleInfo = null;
    public final ClickListenerAdapter fertileClickListener;
    public final ClickListenerAdapter helpClickListener;
    /**
     * Milliseconds of the last refreshCard run; 0 until the first draw.
     */
    public long lastUpdateMillis;
    public final ClickListenerAdapter ovulationClickListener;
    public final ClickListenerAdapter settingsClickListener;

    public OvulationInfoFragment() {
        this.lastUpdateMillis = 0L;
        // Each adapter takes this fragment and a fixed index that distinguishes the four
        // listeners.
        ClickListenerAdapter helpListener = new ClickListenerAdapter(this, 0);
        this.helpClickListener = helpListener;
        ClickListenerAdapter settingsListener = new ClickListenerAdapter(this, 1);
        this.settingsClickListener = settingsListener;
        ClickListenerAdapter ovulationListener = new ClickListenerAdapter(this, 2);
        this.ovulationClickListener = ovulationListener;
        ClickListenerAdapter fertileListener = new ClickListenerAdapter(this, 3);
        this.fertileClickListener = fertileListener;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MarkerInterface) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle args = getArguments();
        if (args != null) {
            args.getInt("load_order_key", 0);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container adds it;
        // the card is drawn before it is returned.
        View view = inflater.inflate(R.layout.ovulation_info_card, container, false);
        refreshCard(view);
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onResume() {
        Calendar lastUpdate = new GregorianCalendar();
        lastUpdate.setTimeInMillis(this.lastUpdateMillis);
        // Refresh the card once the day has changed since the last update
        if (!PeriodUtils.isSameDay(lastUpdate, Calendar.getInstance())) {
            // getView() is null while no view exists, and then the redraw is skipped until
            // onCreateView builds a new one.
            View rootView = this.getView();
            if (rootView != null) {
                refreshCard(rootView);
            }
        }
        super.onResume();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Redraws every part of the card from the current time and the stored cycle; views missing
     * from the layout are skipped, but the fertile icon must exist whenever fertile_title does.
     */
    public final void refreshCard(View view) {
        Calendar now = Calendar.getInstance();
        // Stored so onResume() can detect that the calendar day has changed.
        this.lastUpdateMillis = now.getTimeInMillis();
        CycleCalendar cycleCalendar = CycleCalendar.getInstance(this.getActivity());
        Context context = PeriodApp.instance;
        Calendar today = Calendar.getInstance();
        // The sign picks the title: positive means ovulation is ahead, negative behind, zero
        // today; for -3 the title reads 3, the day label for 3, then the days_after_ovulation
        // string.
        int daysBeforeOvulation = PeriodUtils.daysBetween(cycleCalendar.ovulationCalendar(), today);
        TextView titleView = view.findViewById(R.id.card_title);
        if (titleView != null) {
            if (daysBeforeOvulation > 0) {
                String dayLabel = PeriodUtils.getDayLabel(context, daysBeforeOvulation);
                titleView.setText(daysBeforeOvulation + " " + dayLabel + " " + context.getString(R.string.days_until_ovulation));
            } else if (daysBeforeOvulation < 0) {
                int absDaysAfter = Math.abs(daysBeforeOvulation);
                String dayLabel2 = PeriodUtils.getDayLabel(context, absDaysAfter);
                titleView.setText(absDaysAfter + " " + dayLabel2 + " " + context.getString(R.string.days_after_ovulation));
            } else {
                titleView.setText(context.getString(R.string.day_of_ovulation));
            }
        }
        Calendar ovulationDateCal = cycleCalendar.ovulationCalendar();
        long ovulationDateMs = ovulationDateCal.getTimeInMillis();
        TextView detailsView = view.findViewById(R.id.card_details);
        if (detailsView != null) {
            // Flags 22 combine FORMAT_SHOW_DATE (16), FORMAT_SHOW_YEAR (4) and FORMAT_SHOW_WEEKDAY
            // (2); the window below uses 16 alone, so it shows dates without forcing the year or
            // the weekday.
            String dateStr = DateUtils.formatDateTime(context, ovulationDateMs, 22);
            detailsView.setText(dateStr);
        }
        Calendar fertileStartCal = cycleCalendar.ovulationCalendar();
        // Field 5 is Calendar.DATE, so the window runs from fertileStartOffset days before
        // ovulation to fertileEndOffset days after it; with offsets 5 and 1 it spans seven
        // calendar days.
        fertileStartCal.add(5, -cycleCalendar.fertileStartOffset);
        Calendar fertileEndCal = cycleCalendar.ovulationCalendar();
        fertileEndCal.add(5, cycleCalendar.fertileEndOffset);
        // Fields 11 to 14 push the end to 23:59:59.999, so the whole last day counts. The start
        // keeps the time of day ovulationCalendar() gives.
        fertileEndCal.set(11, 23);
        fertileEndCal.set(12, 59);
        fertileEndCal.set(13, 59);
        fertileEndCal.set(14, 999);
        Date now2 = now.getTime();
        Date fertileStartDate = fertileStartCal.getTime();
        Date fertileEndDate = fertileEndCal.getTime();
        // Both ends are inclusive: a now equal to the start or end instant still counts as
        // fertile.
        boolean isFertile = (now2.equals(fertileStartDate) || now2.after(fertileStartDate))
                && (now2.before(fertileEndDate) || now2.equals(fertileEndDate));
        TextView fertileTitleView = view.findViewById(R.id.fertile_title);
        AppCompatImageView fertileIcon = view.findViewById(R.id.fertile_icon);
        if (fertileTitleView != null) {
            if (isFertile) {
                int absDaysAfter2 = Math.abs(daysBeforeOvulation);
                // The percentage drops 10 points per day away from ovulation: 100% on the day
                // itself, 80% two days before or after.
                int percentage = (10 - absDaysAfter2) * 10;
                String percentStr = " " + percentage + "%";
                String fertileLabel = getResources().getString(R.string.fertile_days);
                fertileTitleView.setText(fertileLabel + percentStr);
                fertileTitleView.setTextColor(getResources().getColor(R.color.fertile_green_title));
                // On ovulation day the ovulation icon replaces the general fertile icon.
                if (daysBeforeOvulation != 0) {
                    fertileIcon.setImageResource(R.drawable.fertile_days_icon);
                } else {
                    fertileIcon.setImageResource(R.drawable.ovulation_icon);
                }
            } else {
                fertileTitleView.setText(R.string.not_fertile_days);
                fertileTitleView.setTextColor(getResources().getColor(R.color.grey_800));
                fertileIcon.setImageResource(R.drawable.non_fertile_icon);
            }
        }

        TextView fertilityWindowView = view.findViewById(R.id.fertile_window);
        if (fertilityWindowView != null) {
            Resources res = this.getActivity().getResources();
            String startStr = DateUtils.formatDateTime(context, fertileStartCal.getTimeInMillis(), 16);
            String endStr = DateUtils.formatDateTime(context, fertileEndCal.getTimeInMillis(), 16);
            String windowStyle = res.getString(R.string.fertile_window);
            // The fertile_window string must hold two format placeholders, filled with the start
            // date and then the end date.
            String formatted = String.format(windowStyle, startStr, endStr);
            fertilityWindowView.setText(formatted);
        }

        ImageButton settings = view.findViewById(R.id.card_settings_button);
        if (settings != null) {
            // setOnClickListener replaces the previous listener, so repeated refreshes do not
            // stack handlers.
            settings.setOnClickListener(this.settingsClickListener);
        }
        ImageButton help = view.findViewById(R.id.card_help);
        if (help != null) {
            help.setOnClickListener(this.helpClickListener);
        }
    }

    @Override
    public final void refresh(Intent intent) {
        View rootView = this.getView();
        if (rootView != null) {
            refreshCard(rootView);
        }
    }
}
