/*
 * Shows a body temperature card with today's reading, four earlier day slots with weekday labels,
 * and a small line chart. bindCardViews fills every value with the placeholder "__._", stamps
 * lastUpdateMillis and wires the click listeners. Loader 102, a RecordLoader, then delivers a
 * DayEntry to onLoadFinished, which fills today's value, up to four history values and the chart.
 * onResume rebinds when the calendar day has changed since the last bind, and restarts the loader
 * when the loaded entry is not from today. refresh restarts the same loader.
 */
package app.period.ui;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;


import app.billing.DatedValue;
import app.billing.DayEntry;
import app.billing.PeriodUtils;
import app.billing.RecordLoader;


import com.zenrelix.period.R;
import com.zenrelix.period.view.LineChartView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class TemperatureCardFragment extends Fragment implements Refreshable, LoaderManager.LoaderCallbacks {
    /**
     * The four day slots are tappable containers that all share dayClickListener.
     */
    public LinearLayout day1Layout;
    public LinearLayout day2Layout;
    public LinearLayout day3Layout;
    public LinearLayout day4Layout;

    public TextView todayTemperature;

    public TextView day1Temperature;
    public TextView day2Temperature;
    public TextView day3Temperature;
    public TextView day4Temperature;

    public TextView day1Label;
    public TextView day2Label;
    public TextView day3Label;
    public TextView day4Label;

    public LineChartView chartView;

    /**
     * Today's value from the last load; zero or less means no reading, which shows a prompt
     * instead of a number.
     */
    public double currentTemperature = 0.0;

    /**
     * Null until the first load finishes and again after a loader reset. onResume only triggers a
     * reload while this is non-null.
     */
    public DayEntry latestReading = null;
    /**
     * Set by each bindCardViews call, and compared by onResume to detect that midnight has passed.
     */
    public long lastUpdateMillis = 0;

    public TextView details;

    /**
     * One listener per control, each built with this fragment and a distinct int from 0 to 5.
     */
    public final CardClickListener helpClickListener =
            new CardClickListener(this, 0);
    public final CardClickListener todayClickListener =
            new CardClickListener(this, 1);
    public final CardClickListener calendarClickListener =
            new CardClickListener(this, 2);
    public final CardClickListener chartClickListener =
            new CardClickListener(this, 3);
    public final CardClickListener graphClickListener =
            new CardClickListener(this, 4);
    public final CardClickListener dayClickListener =
            new CardClickListener(this, 5);

    /**
     * The loader is started here rather than in onCreateView, so its results arrive after the
     * views are looked up.
     */
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Loader id 102 must stay the same as in refresh, which restarts this same loader.
        LoaderManager.getInstance(this).initLoader(102, null, this);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MarkerInterface) {
            MarkerInterface fragmentHost = (MarkerInterface) activity;
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            args.getInt("load_order_key", 0);
        }
    }

    /**
     * Any view missing from the layout comes back null. bindCardViews null-checks most of them,
     * but the four day labels and four day temperature views are used without checks, so the
     * layout must contain them.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.body_temperature_card, container, false);

        TextView title = view.findViewById(R.id.card_title);
        if (title != null) {
            title.setText(R.string.body_temperature);
        }

        details = view.findViewById(R.id.card_details);
        todayTemperature = view.findViewById(R.id.today_temperature);
        day1Temperature = view.findViewById(R.id.day1_temp);
        day2Temperature = view.findViewById(R.id.day2_temp);
        day3Temperature = view.findViewById(R.id.day3_temp);
        day4Temperature = view.findViewById(R.id.day4_temp);

        day1Label = view.findViewById(R.id.day1_label);
        day2Label = view.findViewById(R.id.day2_label);
        day3Label = view.findViewById(R.id.day3_label);
        day4Label = view.findViewById(R.id.day4_label);

        day1Layout = view.findViewById(R.id.day1_layout);
        day2Layout = view.findViewById(R.id.day2_layout);
        day3Layout = view.findViewById(R.id.day3_layout);
        day4Layout = view.findViewById(R.id.day4_layout);

        chartView = view.findViewById(R.id.linechart);

        bindCardViews(view);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {}

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * Example: a card bound at 23:50 and resumed at 00:10 the next day fails isSameDay, so the
     * labels and placeholders are rebuilt to shift by one day.
     */
    @Override
    public final void onResume() {
        Calendar savedTime = new GregorianCalendar();

        savedTime.setTimeInMillis(lastUpdateMillis);
        Calendar currentTime = Calendar.getInstance();

        if (!PeriodUtils.isSameDay(savedTime, currentTime)) {
            if (this.getView() != null) {
                bindCardViews(this.getView());
            }
        }

        // A loaded entry dated before today also forces a reload, so today's reading and the
        // history move forward.
        if (latestReading != null && !PeriodUtils.isSameDay(currentTime, latestReading.date)) {
            refresh(null);
        }
        super.onResume();
    }

    /**
     * Can run again on a live view; each call resets all five values to "__._" until a later load
     * fills them.
     */
    public final void bindCardViews(View view) {
        Calendar cal = Calendar.getInstance();

        // The time is captured before cal is moved back below, because dayToProcess is the same
        // Calendar object.
        lastUpdateMillis = cal.getTimeInMillis();

        if (details != null) {
            details.setText(DateUtils.formatDateTime(getActivity(), cal.getTimeInMillis(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY));
        }

        if (todayTemperature != null) {
            todayTemperature.setOnClickListener(todayClickListener);
            todayTemperature.setText("__._");
        }

        if (chartView != null) {
            chartView.setOnClickListener(chartClickListener);
        }

        // Init the last 4 days for loading with placeholders
        Calendar dayToProcess = cal;
        // The slots cover the four days before today, and today is shown separately in
        // todayTemperature. Example: on a Friday, the labels read Monday, Tuesday, Wednesday and
        // Thursday.
        dayToProcess.add(Calendar.DAY_OF_MONTH, -4);

        final TextView labelsList[] = {day1Label, day2Label, day3Label, day4Label};
        final TextView valuesList[] = {day1Temperature, day2Temperature, day3Temperature, day4Temperature};
        for (int i = 0; i < 4; i++) {
            // On API 24 and higher, when PeriodUtils.isPortugueseBrazil() is true, weekday names
            // use the pt-BR locale; otherwise they use the device default.
            labelsList[i].setText(dayToProcess.getDisplayName(
                    Calendar.DAY_OF_WEEK, Calendar.SHORT,
                    Build.VERSION.SDK_INT >= 24 && PeriodUtils.isPortugueseBrazil()
                            ? new Locale("pt", "BR") : Locale.getDefault()));
            valuesList[i].setText("__._");
            dayToProcess.add(Calendar.DAY_OF_MONTH, 1);
        }

        final ImageButton helpButton =
                (ImageButton) view.findViewById(R.id.card_help);
        if (helpButton != null) {
            helpButton.setOnClickListener(helpClickListener);
        }

        final ImageButton calendarButton =
                (ImageButton) view.findViewById(R.id.temperature_calendar);
        if (calendarButton != null) {
            calendarButton.setOnClickListener(calendarClickListener);
        }

        final ImageButton graphButton =
                (ImageButton) view.findViewById(R.id.temperature_graph);
        if (graphButton != null) {
            graphButton.setOnClickListener(graphClickListener);
        }

        if (day1Layout != null) {
            day1Layout.setOnClickListener(dayClickListener);
        }

        if (day2Layout != null) {
            day2Layout.setOnClickListener(dayClickListener);
        }

        if (day3Layout != null) {
            day3Layout.setOnClickListener(dayClickListener);
        }

        if (day4Layout != null) {
            day4Layout.setOnClickListener(dayClickListener);
        }
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle bundle) {
        // The id and bundle are ignored, so restartLoader in refresh gets a new loader of the same
        // kind.
        return new RecordLoader(getActivity(), 1);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object obj) {
        // A null result leaves all views unchanged but clears latestReading, so onResume will not
        // reload until a later load succeeds.
        DayEntry entry = (DayEntry) obj;

        latestReading = entry;

        if (entry != null) {
            // Todays temperature
            final Drawable thermoDrawable =
                    this.getResources().getDrawable(R.drawable.ic_thermometer_icon);
            final int w = thermoDrawable.getIntrinsicWidth();
            final int h = thermoDrawable.getIntrinsicHeight();
            // setCompoundDrawables draws using the drawable's current bounds, so the bounds are
            // set to its intrinsic size first.
            thermoDrawable.setBounds(0, 0, w, h);
            todayTemperature.setCompoundDrawables(thermoDrawable, null, null, null);

            currentTemperature = entry.temperature;

            // Example: a reading of 36.6 shows "36.6°", while 0.0 shows the set_temperature string
            // followed by "°".
            if (currentTemperature > 0.0) {
                todayTemperature.setText(Double.toString(currentTemperature) + '°');
            } else {
                String textToSet =
                        this.getString(R.string.set_temperature) + '°';
                todayTemperature.setText(textToSet);
            }

            // Temperature history
            final List<Float> chartData = new ArrayList<>(5);
            // Holds the four history values first and today's value last, so the chart's final
            // point is today.
            final TextView valuesList[] = {day1Temperature, day2Temperature, day3Temperature, day4Temperature};
            final List<DatedValue> tdate = entry.records;
            if (tdate != null) {
                // At most four records are used, and record i fills slot i. Slots beyond the
                // list's size keep whatever text they already had.
                final int itemsToProcess = Math.min(4, tdate.size());
                int valuePos = 0;
                for (int i = 0; i < itemsToProcess; i++) {
                    final DatedValue datedValue = tdate.get(i);
                    TextView textView = valuesList[valuePos];
                    valuePos++;
                    // A non-positive value shows "__._" and is left out of the chart. For example,
                    // records 36.5, 0, 36.7 and 36.6 with today at 36.8 chart as 36.5, 36.7, 36.6,
                    // 36.8, and day 2 shows the placeholder.
                    if (datedValue.value > 0) {
                        chartData.add((float) datedValue.value);
                        textView.setText(String.valueOf(datedValue.value));
                    } else {
                        textView.setText("__._");
                    }
                }
            }

            if (currentTemperature > 0.0) {
                chartData.add((float) currentTemperature);
            }
            // An entry with no positive values gives an empty array.
            Float[] chartArray = chartData.toArray(new Float[chartData.size()]);
            chartView.setChartData(chartArray);
        }
    }

    @Override
    public final void refresh(Intent intent) {
        // The intent is ignored. Restarting loader 102 drops the old loader and goes back through
        // onCreateLoader, and the new result arrives in onLoadFinished.
        LoaderManager.getInstance(this).restartLoader(102, null, this);
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        // Only the cached entry is cleared; the views keep their last text.
        latestReading = null;
    }
}
