/*
 * Builds a settings card with the average cycle, period and luteal lengths and an auto-average
 * switch, all read from the CycleCalendar instance. onCreateView inflates the card, sets its title
 * and help button, and fills the body through addData. refresh later rereads the calendar and
 * rewrites the shown values in place, finding each row by the tag addData gave it. The listeners
 * are fields, so each view creation attaches the same instances, and the three length rows share
 * one of them.
 */
package app.period.ui;

import timber.log.Timber;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.billing.CycleCalendar;
import app.billing.PeriodUtils;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;

public class CycleSettingsFragment extends Fragment implements Refreshable {
    /**
     * True only while refresh() runs: it is set at the start and cleared in a finally block, so an
     * exception inside refresh cannot leave it stuck at true.
     */
    public boolean refreshing = false;
    /**
     * Each listener is built once with this fragment and an int code and reused across view
     * recreations; cycleRowListener serves all three length rows, which differ only by the string
     * tag on each row view.
     */
    public final SettingsRowClickListener autoAverageRowListener = new SettingsRowClickListener(this, 0);
    public final CheckedChangeListener autoAverageCheckListener = new CheckedChangeListener(4, this);
    public final SettingsRowClickListener cardHelpListener = new SettingsRowClickListener(this, 1);
    public final SettingsRowClickListener cycleRowListener = new SettingsRowClickListener(this, 2);

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentHost) {
            FragmentHost home = (FragmentHost) activity;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args2 = this.getArguments();
        if (args2 != null) {
            int load_order = args2.getInt("load_order_key");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so container supplies only layout parameters and the returned
        // view is attached by the fragment machinery.
        View view = inflater.inflate(R.layout.settings_basic_card, container, false);
        TextView cardTitle = (TextView) view.findViewById(R.id.card_title);
        if (cardTitle != null) {
            cardTitle.setText(getActivity().getString(R.string.period_and_ovulation_settings));
        }
        ImageButton help = (ImageButton) view.findViewById(R.id.card_help);
        if (help != null) {
            help.setOnClickListener(this.cardHelpListener);
        }
        // Without a settings_holder view no rows are built, and the card shows only its title and
        // help button.
        LinearLayout cardBody = (LinearLayout) view.findViewById(R.id.settings_holder);
        if (cardBody != null) {
            addData(inflater, cardBody);
        }
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDetach() {
        super.onDetach();
    }

    private void addData(LayoutInflater inflater, LinearLayout cardBody) {
        // One try covers all four rows, so a failure partway leaves the rows already added in
        // place and skips the rest.
        try {
            CycleCalendar calendar = CycleCalendar.getInstance(PeriodApp.instance);
            SettingsRowClickListener rowListener = this.cycleRowListener;
            // Inflated detached and added explicitly with addView once its texts and listener are
            // set; the first row uses the no-border layout, the other two use settings_row.
            View row = inflater.inflate(R.layout.settings_row_no_border, (ViewGroup) cardBody, false);
            TextView desc = (TextView) row.findViewById(R.id.decription);
            desc.setText(R.string.avg_cycle_len);
            TextView value = (TextView) row.findViewById(R.id.value);
            // The stored integer is shown as is, for example cycleLength 28 becomes "28", with the
            // unit label chosen by PeriodUtils from the same number.
            value.setText(Integer.toString(calendar.cycleLength));
            TextView unit = (TextView) row.findViewById(R.id.unit);
            unit.setText(PeriodUtils.dayLabelRes(calendar.cycleLength));
            View rowBto = row.findViewById(R.id.row);
            rowBto.setOnClickListener(rowListener);
            // refresh() looks the row up by this exact string, so the two must change together.
            rowBto.setTag("CycleLengthSettingsFragment");
            cardBody.addView(row);
            SettingsRowClickListener rowListener2 = this.cycleRowListener;
            View row2 = inflater.inflate(R.layout.settings_row, (ViewGroup) cardBody, false);
            TextView desc2 = (TextView) row2.findViewById(R.id.decription);
            desc2.setText(R.string.avg_period_len);
            TextView value2 = (TextView) row2.findViewById(R.id.value);
            value2.setText(Integer.toString(calendar.periodLength));
            TextView unit2 = (TextView) row2.findViewById(R.id.unit);
            unit2.setText(PeriodUtils.dayLabelRes(calendar.periodLength));
            View rowBto2 = row2.findViewById(R.id.row);
            rowBto2.setOnClickListener(rowListener2);
            rowBto2.setTag("PeriodLengthSettingsFragment");
            cardBody.addView(row2);
            SettingsRowClickListener rowListener3 = this.cycleRowListener;
            View row3 = inflater.inflate(R.layout.settings_row, (ViewGroup) cardBody, false);
            TextView desc3 = (TextView) row3.findViewById(R.id.decription);
            desc3.setText(R.string.avg_luteal_len);
            TextView value3 = (TextView) row3.findViewById(R.id.value);
            value3.setText(Integer.toString(calendar.lutealLength));
            TextView unit3 = (TextView) row3.findViewById(R.id.unit);
            unit3.setText(PeriodUtils.dayLabelRes(calendar.lutealLength));
            View rowBto3 = row3.findViewById(R.id.row);
            rowBto3.setOnClickListener(rowListener3);
            rowBto3.setTag("LutealLengthSettingsFragment");
            cardBody.addView(row3);
            // In notification_row the R.id.value view is a SwitchCompat, while in the length rows
            // the same id is a TextView.
            View row4 = inflater.inflate(R.layout.notification_row, (ViewGroup) cardBody, false);
            TextView desc4 = (TextView) row4.findViewById(R.id.decription);
            desc4.setText(R.string.auto_average);
            SwitchCompat boxiCheckToggle = (SwitchCompat) row4.findViewById(R.id.value);
            // The state is set before the listener is attached, so filling in the initial value
            // does not fire autoAverageCheckListener.
            boxiCheckToggle.setChecked(calendar.usesCustomLengths);
            boxiCheckToggle.setOnCheckedChangeListener(this.autoAverageCheckListener);
            int calendarControlId = boxiCheckToggle.getId();
            // After the id changes, a lookup by R.id.value no longer reaches this switch, which is
            // why it is also tagged for refresh().
            boxiCheckToggle.setId(calendarControlId + 400000);
            // tag 1 lets refresh() find this switch
            boxiCheckToggle.setTag(Integer.valueOf(1));
            View header = row4.findViewById(R.id.row);
            // The row itself has its own click listener, separate from the switch's checked-change
            // listener.
            header.setOnClickListener(this.autoAverageRowListener);
            cardBody.addView(row4);
        } catch (Exception exception) {
            // Errors are logged through Timber and recorded in Crashlytics instead of being
            // rethrown, so the card still shows with whatever rows were built.
            Timber.d(exception, "addData err", new Object[0]);
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /**
     * Rereads CycleCalendar and rewrites the shown numbers and switch state. Does nothing while
     * getView() is null, and any row not found by its tag is skipped.
     */
    @Override // app.period.ui.Refreshable
    public final void refresh(Intent data) {
        try {
            this.refreshing = true;
            View view = this.getView();
            if (view != null) {
                // The calendar is fetched on each refresh, so the values shown are those current
                // at the time of the call.
                CycleCalendar calendar = CycleCalendar.getInstance(getActivity());
                LinearLayout cardBody = (LinearLayout) view.findViewById(R.id.settings_holder);
                if (cardBody != null) {
                    // Each lookup searches the card body tree for a view whose tag equals the
                    // string; a row missing for any reason is skipped rather than failing.
                    View row = cardBody.findViewWithTag("CycleLengthSettingsFragment");
                    if (row != null) {
                        TextView value = (TextView) row.findViewById(R.id.value);
                        value.setText(Integer.toString(calendar.cycleLength));
                    }
                    View row2 = cardBody.findViewWithTag("PeriodLengthSettingsFragment");
                    if (row2 != null) {
                        TextView value2 = (TextView) row2.findViewById(R.id.value);
                        value2.setText(Integer.toString(calendar.periodLength));
                    }
                    View row3 = cardBody.findViewWithTag("LutealLengthSettingsFragment");
                    if (row3 != null) {
                        TextView value3 = (TextView) row3.findViewById(R.id.value);
                        value3.setText(Integer.toString(calendar.lutealLength));
                    }
                    // findViewWithTag compares with equals, so a fresh Integer 1 matches the tag
                    // set in addData.
                    SwitchCompat autoAveragControl = (SwitchCompat) cardBody.findViewWithTag(Integer.valueOf(1));
                    if (autoAveragControl != null) {
                        // setChecked fires the switch's OnCheckedChangeListener when the state
                        // actually changes, and that happens while refreshing is still true.
                        autoAveragControl.setChecked(calendar.usesCustomLengths);
                    }
                }
            }
        } finally {
            this.refreshing = false;
        }
    }
}
