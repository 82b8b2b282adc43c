/*
 * Shows the second wizard page, where the start date, the placebo switch and the active and break
 * day counts are set for the method chosen earlier. Every change goes straight into the
 * MiteVikData shared with MiteVikDialogActivity. The date is written through dateListener, and the
 * counts through onItemSelected or through bindPage itself. onCreateView fills the controls from
 * that data. setMenuVisibility binds the page again each time it becomes visible, because the
 * method may have changed on the first page after this view was built.
 */
package mitevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zenrelix.period.R;
import com.zenrelix.period.pill.MiteVikData;
import com.zenrelix.period.pill.MiteVikDialogActivity;
import com.zenrelix.period.view.DatePicker;

import app.period.ui.CardProvider;
import app.period.ui.CheckedChangeListener;

import app.billing.PeriodUtils;

import callbacks.DateSetListener;

import base.BaseFragment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import strings.StringUtils;

import api.ApiManager;

public class MiteVikPage2Fragment extends BaseFragment implements CardProvider, AdapterView.OnItemSelectedListener {

    public MiteVikData wizardData;
    /**
     * Stores the picked start date as year * 10000 + month * 100 + day (0-based month). A date
     * in the future is kept, but a message tells about it.
     */
    public final DateSetListener dateListener = new DateSetListener() {
        @Override
        public void onDateSet(int year, int month, int day) {
            // Both calendars are cleared to midnight by PeriodUtils.resetTime, so the dates are
            // compared by day and today's date does not trigger the message.
            Calendar today = Calendar.getInstance();
            PeriodUtils.resetTime(today);
            GregorianCalendar startDate = new GregorianCalendar(year, month, day);
            PeriodUtils.resetTime(startDate);
            if (today.compareTo(startDate) < 0) {
                PeriodUtils.showMessage(getActivity(), R.string.start_date_in_future);
            }
            // The month stays 0-based as the picker gives it, so December adds 11 * 100 = 1100 and
            // January adds nothing.
            wizardData.startDate = year * 10000 + month * 100 + day;
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.pill_wizard_page_2, container, false);

        wizardData = ((MiteVikDialogActivity) getActivity()).wizardData;
        int pillType = StringUtils.toPillType(wizardData.contraception);

        int year;
        int month;
        int day;

        // A start date of zero or below means none has been stored yet, so the picker opens on
        // today.
        if (wizardData.startDate <= 0) {
            Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DATE);
        } else {

            year = wizardData.getStartYear();
            month = wizardData.getStartMonth();
            day = wizardData.getStartDay();
        }

        DatePicker picker = (DatePicker) v.findViewById(R.id.start_date);
        if (picker != null) {
            picker.setDate(year, month, day);
            picker.setOnDateSetListener(dateListener);
        }

        // The switch starts from wizardData.takePlacebo, and code 5 identifies it to
        // CheckedChangeListener.
        SwitchCompat placeboSelector = (SwitchCompat) v.findViewById(R.id.placebo);
        if (placeboSelector != null) {

            placeboSelector.setChecked(wizardData.takePlacebo);
            placeboSelector.setOnCheckedChangeListener(new CheckedChangeListener(5, this));
        }

        // This is the first bind. getView() would still return null inside onCreateView, so the
        // freshly inflated v is passed instead.
        bindPage(v, pillType);

        return v;
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public boolean saveInput() {
        return true;
    }

    @Override
    public String getCardTag() {
        return "SettingsBasicFragment";
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public int[] getCardIndices() {
        return new int[]{0};
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);

        // Only the visible state matters; hiding the page leaves the data and the views as they
        // are.
        if (visible) {
            MiteVikDialogActivity activity = (MiteVikDialogActivity) getActivity();
            wizardData = activity.wizardData;
            int pillType = StringUtils.toPillType(wizardData.contraception);
            View v = getView();
            // bindPage returns on its own when the view has not been created yet (v is null), so a
            // call before onCreateView changes nothing.
            bindPage(v, pillType);
            if (v != null) {
                LinearLayout placeboSelector = (LinearLayout) v.findViewById(R.id.placebo_holder);
                if (placeboSelector != null) {
                    int visibility = View.GONE;
                    // The placebo row is shown only for pill type 2. It is refreshed here rather
                    // than in onCreateView, so it follows a type chosen after the view was built.
                    if (pillType == 2) {
                        visibility = View.VISIBLE;
                    }
                    placeboSelector.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * Fills the title and the two day-count controls for pillType, a value already passed through
     * StringUtils.toPillType. Type 0 or a null view leaves everything unchanged.
     */
    public void bindPage(View v, int pillType) {

        if (pillType == 0) {
            return;
        }

        if (v == null) {
            return;
        }

        TextView title = (TextView) v.findViewById(android.R.id.title);
        // ApiManager.getPillCategory sorts the type into category 1, 2 or 3, each with its own
        // title; any other category leaves resId at 0.
        int category = ApiManager.getPillCategory(pillType);
        int resId = 0;
        switch (category) {
            case 1:
                resId = R.string.pill_settings;
                break;
            case 2:
                resId = R.string.patch_settings;
                break;
            case 3:
                resId = R.string.ring_settings;
                break;
            default:
                break;
        }
        title.setText(resId);

        //bind active days spinner/list
        List<String> items = MiteVikData.getActiveDaysList(pillType);
        Spinner activeDaysList = (Spinner) v.findViewById(R.id.active_days);
        TextView activeDaysLabel = (TextView) v.findViewById(R.id.active_days_tv);
        // Types 2 and 4 offer a choice of counts in a spinner. Any other type shows the first list
        // item as fixed text and writes it to the data itself, since no spinner selection will do
        // so.
        if (pillType == 2 || pillType == 4) {
            activeDaysLabel.setVisibility(View.GONE);
            ArrayAdapter adapter = new ForumAdapter(getActivity(), items);
            activeDaysList.setAdapter(adapter);
            activeDaysList.setOnItemSelectedListener(this);
            // The stored count is matched as a string against the list items, and false stops the
            // jump from being animated. A change of selection is reported to onItemSelected, which
            // writes the count back.
            activeDaysList.setSelection(adapter.getPosition("" + wizardData.getValidActiveDays(pillType)), false);
            activeDaysList.setVisibility(View.VISIBLE);
        } else {
            activeDaysList.setVisibility(View.GONE);
            // A null list leaves both the label and the stored count as they were.
            if (items != null) {
                activeDaysLabel.setText(items.get(0));
                activeDaysLabel.setVisibility(View.VISIBLE);
                // Integer.valueOf throws NumberFormatException if the item is not a plain integer
                // string.
                wizardData.activeDays = Integer.valueOf(items.get(0));
            }
        }

        //bind break days spinner/list
        items = MiteVikData.getBreakDaysList(pillType);
        Spinner breakDaysList = (Spinner) v.findViewById(R.id.break_days);
        TextView breakDaysLabel = (TextView) v.findViewById(R.id.break_days_tv);
        if (pillType == 2 || pillType == 4) {
            breakDaysLabel.setVisibility(View.GONE);
            ArrayAdapter adapter = new ForumAdapter(getActivity(), items);
            breakDaysList.setOnItemSelectedListener(this);
            breakDaysList.setAdapter(adapter);
            breakDaysList.setSelection(adapter.getPosition("" + wizardData.getValidBreakDays(pillType)), false);
            breakDaysList.setVisibility(View.VISIBLE);
        } else {
            breakDaysList.setVisibility(View.GONE);
            if (items != null) {
                breakDaysLabel.setText(items.get(0));
                breakDaysLabel.setVisibility(View.VISIBLE);
                wizardData.breakDays = Integer.valueOf(items.get(0));
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // Both spinners share this listener, so the source is told apart by view id; the chosen
        // item string is parsed into the matching count.
        if (parent.getId() == R.id.active_days) {

            wizardData.activeDays = Integer.valueOf((String) parent.getItemAtPosition(pos));

        } else if (parent.getId() == R.id.break_days) {
            wizardData.breakDays = Integer.valueOf((String) parent.getItemAtPosition(pos));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
