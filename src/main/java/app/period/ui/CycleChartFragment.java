/*
 * Draws a column chart of past cycle lengths followed by the current cycle. onResume starts loader
 * 105, onCreateLoader supplies a PeriodRecordLoader, and onLoadFinished turns the RecordResult
 * into columns. If there are fewer than four records, it pads with empty columns. It then appends
 * a stacked column for the running cycle taken from CycleCalendar. Finally it windows the viewport
 * onto the rightmost bars and only then shows the chart.
 */
package app.period.ui;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import timber.log.Timber;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.billing.CycleCalendar;
import app.billing.PeriodRecordLoader;
import app.billing.PeriodUtils;
import app.billing.RecordResult;
import com.zenrelix.period.R;
import com.zenrelix.period.utils.PeriodRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

public class CycleChartFragment extends Fragment implements DataLoaderCallbacks, LoaderManager.LoaderCallbacks {

    /**
     * Set in onCreateView and filled in onLoadFinished, which must run after the view exists.
     */
    public ColumnChartView chartView;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootLayout = inflater.inflate(R.layout.barchart_layout, container, false);

        TextView tv = (TextView) rootLayout.findViewById(android.R.id.title);
        tv.setText(R.string.avg_cycle_len);

        final TextView description = (TextView) rootLayout.findViewById(R.id.description);

        chartView = (ColumnChartView) rootLayout.findViewById(R.id.column_chart);
        // The chart stays hidden until onLoadFinished() has filled it and set its viewport.
        chartView.setVisibility(View.GONE);
        chartView.setZoomEnabled(false);

        return rootLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        final LoaderManager loaderManager = LoaderManager.getInstance(this);
        // Starts loader 105 with this fragment as callbacks. onCreateLoader() creates the
        // PeriodRecordLoader, and onLoadFinished() receives its result.
        loaderManager.initLoader(105, null, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The same loader is made for any id and ignores args; the fragment only ever asks for id
        // 105.
        return new PeriodRecordLoader(getActivity(), false);
    }

    /**
     * Nothing is cleared on reset, so the chart keeps the last data drawn.
     */
    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        RecordResult result = (RecordResult) o;
        Timber.i("onLoadFinished: " + result, new Object[0]);
        // Stays 0 when the result or its records are null; then no past columns are built, and the
        // chart holds only the current-cycle column at index 0.
        int recordsCount = 0;

        // One bottom axis serves every column; labels are cut to 7 characters.
        Axis axis = new Axis();
        axis.setTextColor(getResources().getColor(R.color.main_text_color));
        axis.setTextSize(10);
        axis.setMaxLabelChars(7);

        List<Column> columns = new ArrayList<Column>();
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        if (result != null) {
            List<PeriodRecord> records = result.records;
            if (records != null) {
                recordsCount = records.size();

                // Largest cycleLength among the records, or 0 for an empty list; it decides
                // whether outlier squeezing applies.
                int localMax = 0;
                if (recordsCount != 0) {
                    for (int loopIndex = 0; loopIndex < recordsCount; loopIndex++) {
                        PeriodRecord record = records.get(loopIndex);
                        int length = record.cycleLength;
                        if (length > localMax) {
                            localMax = length;
                        }
                    }
                }

                // When a cycle is longer than 70 days, lengths above 55 are squeezed into 55..70
                boolean outliers = localMax > 70;

                // With four or more records every record gets a column and no padding is added.
                if (recordsCount >= 4) {
                    for (int i = 0; i < recordsCount; i++) {
                        // The list is walked from its end, so records.get(0) becomes the rightmost
                        // past column, next to the current cycle.
                        PeriodRecord dataPoint = records.get(recordsCount - i - 1);
                        int len = dataPoint.cycleLength;

                        List<SubcolumnValue> points = new ArrayList<SubcolumnValue>();

                        if (outliers && len > 55) {
                            // Maps lengths from 56 up to localMax onto 55 to 70. For example, with
                            // localMax 90, a length of 90 gives 55 + 35*15/35 = 70, and a length
                            // of 62 gives 55 + 7*15/35 = 58.
                            SubcolumnValue point = new SubcolumnValue((55 + (float) (((len - 55f) * 15f) / (localMax - 55f))), ChartUtils.pickColor());
                            // The bar height is compressed, so the label shows the real length
                            // instead of the drawn value.
                            point.setLabel(String.valueOf(len));
                            points.add(point);
                        } else {
                            points.add(new SubcolumnValue(len, ChartUtils.pickColor()));
                        }
                        Column column = new Column(points);
                        column.setHasLabels(true);
                        columns.add(column);

                        // The month is passed straight to GregorianCalendar, which counts months
                        // from 0.
                        Calendar startDate = new GregorianCalendar(dataPoint.startYear, dataPoint.startMonth, dataPoint.startDay);
                        // The axis index equals the column's position in columns, which keeps each
                        // label under its bar.
                        AxisValue axisValue = new AxisValue(i);
                        axisValue.setLabel(DateUtils.formatDateTime(getActivity(), startDate.getTimeInMillis(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE));
                        axisValues.add(axisValue);
                    }
                } else {
                    // Pad with empty columns so that four columns precede the current cycle
                    for (int i = 0; i < 4 - recordsCount; i++) {
                        List<SubcolumnValue> points = new ArrayList<SubcolumnValue>();
                        float len = 0;
                        // Padding columns have height 0, no labels and an empty axis text.
                        SubcolumnValue point = new SubcolumnValue(len);
                        points.add(point);
                        Column column = new Column(points);
                        columns.add(column);
                        AxisValue axisValue = new AxisValue(i);
                        axisValue.setLabel("");
                        axisValues.add(axisValue);
                    }

                    if (recordsCount != 0) {
                        for (int i = 4 - recordsCount; i < 4; i++) {
                            // Padding fills indexes 0 to 3 minus recordsCount, so records start
                            // after it, in reverse. With 2 records, i=2 reads get(1) and i=3 reads
                            // get(0), giving four past columns in all.
                            PeriodRecord dataPoint = records.get(recordsCount - (i - (4 - recordsCount)) - 1);
                            int len = dataPoint.cycleLength;

                            List<SubcolumnValue> points = new ArrayList<SubcolumnValue>();
                            if (outliers && len > 55) {
                                SubcolumnValue point = new SubcolumnValue((55 + (float) (((len - 55f) * 15f) / (localMax - 55f))), ChartUtils.pickColor());
                                point.setLabel(String.valueOf(len));
                                points.add(point);
                            } else {
                                points.add(new SubcolumnValue(len, ChartUtils.pickColor()));
                            }
                            Column column = new Column(points);
                            column.setHasLabels(true);
                            columns.add(column);

                            Calendar startDate = new GregorianCalendar(dataPoint.startYear, dataPoint.startMonth, dataPoint.startDay);
                            AxisValue axisValue = new AxisValue(i);
                            axisValue.setLabel(DateUtils.formatDateTime(getActivity(), startDate.getTimeInMillis(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE));
                            axisValues.add(axisValue);
                        }
                    }
                }
            }
        }


        // The running cycle comes from CycleCalendar, not from the loaded records, so it is drawn
        // even when the loader returned nothing.
        CycleCalendar cycleCalendar = CycleCalendar.getInstance(requireContext());
        final int cycleLength = cycleCalendar.cycleLength;

        // First segment of the current column: days since the cycle start, plus one.
        final int daysPassed = PeriodUtils.daysBetween(Calendar.getInstance(), cycleCalendar.startCalendar()) + 1;
        Calendar today = Calendar.getInstance();
        final Calendar nextPeriodCalendar = cycleCalendar.shiftedCalendar();
        // Second segment: days from today to the shifted next-period date, minus one.
        final int daysLeft = PeriodUtils.daysBetween(nextPeriodCalendar, today) - 1;

        List<SubcolumnValue> thisValues = new ArrayList<SubcolumnValue>();

        int color = ChartUtils.pickColor();
        SubcolumnValue point = new SubcolumnValue(daysPassed, color);
        thisValues.add(point);

        // The lighter remainder is stacked only while daysPassed is below cycleLength; once the
        // cycle reaches its length, the column holds daysPassed alone.
        if (daysPassed < cycleLength) {
            color = getDarker(color);
            point = new SubcolumnValue(daysLeft, color);
            // The remainder segment is labelled with the whole cycle length rather than with
            // daysLeft.
            point.setLabel(String.valueOf(cycleLength));
            thisValues.add(point);
        }

        Column thisColumn = new Column(thisValues);
        thisColumn.setHasLabels(true);
        columns.add(thisColumn);

        Calendar startDate = new GregorianCalendar(cycleCalendar.startYear, cycleCalendar.startMonth, cycleCalendar.startDay);
        // The current column's axis index follows the past columns. It equals the current
        // column's own index, the last one in columns.
        int i = columns.size() - 1;
        AxisValue axisValue = new AxisValue(i);
        axisValue.setLabel(DateUtils.formatDateTime(getActivity(), startDate.getTimeInMillis(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE));
        axisValues.add(axisValue);

        ColumnChartData data = new ColumnChartData(columns);
        axis.setValues(axisValues);
        data.setAxisXBottom(axis);
        // Stacking puts the current column's two segments on top of each other; past columns hold
        // one value each and are unaffected.
        data.setStacked(true);
        chartView.setColumnChartData(data);

        Viewport startingViewport = chartView.getMaximumViewport();
        Viewport v = new Viewport(startingViewport);
        float barsled = v.right;
        float bars = 5;
        // Keeps the full height but sets the left edge 5 units before the right edge, so the
        // current column and up to four before it fill the view; zoom is off, so the user cannot
        // change this window.
        v.set(barsled - bars, v.top, barsled, v.bottom);

        chartView.setCurrentViewport(v);
        // Made visible only now, after data and viewport are set.
        chartView.setVisibility(View.VISIBLE);
    }

    /**
     * Derives the remainder segment's colour from the picked one: it halves the saturation and
     * multiplies the HSV value by 1.5.
     */
    private int getDarker(int color) {
        int alpha = Color.alpha(color);

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float saturation = hsv[1] * 0.5f;
        // Halving keeps the saturation at or below the input, so the cap only guards the range
        // that HSVToColor expects.
        saturation = saturation > 1f ? 1f : saturation;
        hsv[1] = saturation;
        float value = hsv[2] * 1.5f;
        hsv[2] = value;
        int baseDarker = Color.HSVToColor(hsv);
        int red = Color.red(baseDarker);
        int green = Color.green(baseDarker);
        int blue = Color.blue(baseDarker);
        // HSVToColor gives an opaque colour, so the original alpha is put back here.
        color = Color.argb(alpha, red, green, blue);
        return color;
    }
}
