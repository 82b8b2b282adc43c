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

import ah.b_2;
import ah.c_2;
import ah.g;
import ah.h_2;
import ah.p_2;
import app.billing.CycleCalendar;
import app.billing.PeriodRecordLoader;
import app.billing.PeriodUtils;
import app.billing.RecordResult;
import com.zenrelix.period.R;
import com.zenrelix.period.utils.PeriodRecord;
import dh.a_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Column chart of past cycle lengths, plus one column for the current cycle. The data comes from
 * loader 105.
 */
public class CycleChartFragment extends Fragment implements DataLoaderCallbacks, LoaderManager.LoaderCallbacks {

    public ColumnChartView chartView;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void N(@Nullable Bundle savedInstanceState) {
        super.N(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootLayout = inflater.inflate(R.layout.barchart_layout, container, false);

        TextView tv = (TextView) rootLayout.findViewById(android.R.id.title);
        tv.setText(R.string.avg_cycle_len);

        final TextView description = (TextView) rootLayout.findViewById(R.id.description);

        chartView = (ColumnChartView) rootLayout.findViewById(R.id.column_chart);
        // The chart stays hidden until h() has filled it and set its viewport.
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
        super.Y();
        final LoaderManager loaderManager = LoaderManager.d(this);
        // Starts loader 105 with this fragment as callbacks. u() creates the PeriodRecordLoader,
        // and h() receives its result.
        loaderManager.e(105, null, this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.Z(outState);
    }

    @Override
    public void onDetach() {
        super.V();
    }

    @Override
    public Loader u(Bundle args) {
        return new PeriodRecordLoader(getActivity(), false);
    }

    @Override
    public void e() {

    }

    @Override
    public void h(Object o) {
        // With a null result or null records, neither past nor padding columns are added; only the
        // current-cycle column is drawn.
        RecordResult result = (RecordResult) o;
        Timber.i("onLoadFinished: " + result, new Object[0]);
        int recordsCount = 0;

        b_2 axis = new b_2();
        axis.f = getResources().getColor(R.color.main_text_color);
        axis.a = 10;
        axis.b = 7;

        List<g> columns = new ArrayList<g>();
        List<c_2> axisValues = new ArrayList<c_2>();
        if (result != null) {
            List<PeriodRecord> records = result.records;
            if (records != null) {
                recordsCount = records.size();

                // localMax is the longest recorded cycle. It is used below to scale outliers.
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

                if (recordsCount >= 4) {
                    for (int i = 0; i < recordsCount; i++) {
                        // Records are drawn in reverse list order, so column 0 shows the last
                        // element of the list. The axis index equals the column index.
                        PeriodRecord dataPoint = records.get(recordsCount - i - 1);
                        int len = dataPoint.cycleLength;

                        List<p_2> points = new ArrayList<p_2>();

                        if (outliers && len > 55) {
                            // Maps 55..localMax onto 55..70. With localMax 100, an 85-day cycle is
                            // drawn at 55 + 30*15/45 = 65, and its label keeps the real 85. Since
                            // localMax > 70, the divisor is at least 16.
                            p_2 point = new p_2(a_2.c(), (55 + (float) (((len - 55f) * 15f) / (localMax - 55f))));
                            point.e = String.valueOf(len).toCharArray();
                            points.add(point);
                        } else {
                            points.add(new p_2(a_2.c(), len));
                        }
                        g column = new g(points);
                        column.a = true;
                        columns.add(column);

                        Calendar startDate = new GregorianCalendar(dataPoint.startYear, dataPoint.startMonth, dataPoint.startDay);
                        c_2 axisValue = new c_2(i);
                        axisValue.b = DateUtils.formatDateTime(getActivity(), startDate.getTimeInMillis(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE).toCharArray();
                        axisValues.add(axisValue);
                    }
                } else {
                    // Pad with empty columns so that four columns precede the current cycle
                    for (int i = 0; i < 4 - recordsCount; i++) {
                        List<p_2> points = new ArrayList<p_2>();
                        float len = 0;
                        p_2 point = new p_2(len);
                        points.add(point);
                        g column = new g(points);
                        columns.add(column);
                        c_2 axisValue = new c_2(i);
                        // An empty label, so padding columns show no date.
                        axisValue.b = "".toCharArray();
                        axisValues.add(axisValue);
                    }

                    if (recordsCount != 0) {
                        for (int i = 4 - recordsCount; i < 4; i++) {
                            // The reverse order continues after the padding. With 2 records,
                            // columns 0 and 1 are empty, column 2 shows get(1) and column 3 shows
                            // get(0).
                            PeriodRecord dataPoint = records.get(recordsCount - (i - (4 - recordsCount)) - 1);
                            int len = dataPoint.cycleLength;

                            List<p_2> points = new ArrayList<p_2>();
                            if (outliers && len > 55) {
                                p_2 point = new p_2(a_2.c(), (55 + (float) (((len - 55f) * 15f) / (localMax - 55f))));
                                point.e = String.valueOf(len).toCharArray();
                                points.add(point);
                            } else {
                                points.add(new p_2(a_2.c(), len));
                            }
                            g column = new g(points);
                            column.a = true;
                            columns.add(column);

                            Calendar startDate = new GregorianCalendar(dataPoint.startYear, dataPoint.startMonth, dataPoint.startDay);
                            c_2 axisValue = new c_2(i);
                            axisValue.b = DateUtils.formatDateTime(getActivity(), startDate.getTimeInMillis(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE).toCharArray();
                            axisValues.add(axisValue);
                        }
                    }
                }
            }
        }


        CycleCalendar cycleCalendar = CycleCalendar.getInstance(requireContext());
        final int cycleLength = cycleCalendar.cycleLength;

        final int daysPassed = PeriodUtils.daysBetween(Calendar.getInstance(), cycleCalendar.startCalendar()) + 1;
        Calendar today = Calendar.getInstance();
        final Calendar nextPeriodCalendar = cycleCalendar.shiftedCalendar();
        final int daysLeft = PeriodUtils.daysBetween(nextPeriodCalendar, today) - 1;

        // The current cycle is one stacked column. Days passed come first. The remaining days are
        // added in a second shade, labelled with the expected cycle length, only while daysPassed
        // is below cycleLength.
        List<p_2> thisValues = new ArrayList<p_2>();

        int color = a_2.c();
        p_2 point = new p_2(color, daysPassed);
        thisValues.add(point);

        if (daysPassed < cycleLength) {
            color = getDarker(color);
            point = new p_2(color, daysLeft);
            point.e = String.valueOf(cycleLength).toCharArray();
            thisValues.add(point);
        }

        g thisColumn = new g(thisValues);
        thisColumn.a = true;
        columns.add(thisColumn);

        Calendar startDate = new GregorianCalendar(cycleCalendar.startYear, cycleCalendar.startMonth, cycleCalendar.startDay);
        // The current column's axis index follows the past columns. It is 4 when fewer than four
        // records were padded to 0..3; otherwise it is recordsCount.
        int i = recordsCount < 4 ? 4 : recordsCount;
        c_2 axisValue = new c_2(i);
        axisValue.b = DateUtils.formatDateTime(getActivity(), startDate.getTimeInMillis(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE).toCharArray();
        axisValues.add(axisValue);

        h_2 data = new h_2(columns);
        axis.a(axisValues);
        data.b = axis;
        data.f = true;
        chartView.setColumnChartData(data);

        Viewport startingViewport = chartView.getMaximumViewport();
        Viewport v = new Viewport(startingViewport);
        float barsled = v.A;
        float bars = 5;
        // The visible window spans five units ending at barsled, both taken from the maximum
        // viewport. Zoom is disabled above.
        v.b(barsled - bars, v.z, barsled, v.B);

        chartView.setCurrentViewport(v);
        chartView.setVisibility(View.VISIBLE);
    }

    /**
     * Produces a paler shade: saturation is halved, value is multiplied by 1.5, and the input's
     * alpha is kept. For example, S 0.8 becomes 0.4 and V 0.6 becomes 0.9.
     */
    private int getDarker(int color) {
        int alpha = Color.alpha(color);

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float saturation = hsv[1] * 0.5f;
        saturation = saturation > 1f ? 1f : saturation;
        hsv[1] = saturation;
        float value = hsv[2] * 1.5f;
        hsv[2] = value;
        int baseDarker = Color.HSVToColor(hsv);
        int red = Color.red(baseDarker);
        int green = Color.green(baseDarker);
        int blue = Color.blue(baseDarker);
        color = Color.argb(alpha, red, green, blue);
        return color;
    }
}
