/*
 * Shows a body-temperature chart fed by a CycleLoader, either as a line chart or as a column chart
 * with a dashed limit line, with buttons for a 15, 30 or 45 day window. onCreate restores the mode
 * and window, onCreateView builds the active chart and buttons, and onActivityCreated starts the
 * loader whose RecordList reaches onLoadFinished. onLoadFinished turns each dated value into
 * points or columns, picks the unit, y range and axis labels, and scrolls the current viewport to
 * the last scaleDays days. The chart stays invisible until that method finishes with no data or
 * the limit label is placed. updateMonthLabel reads dateLabels and the current viewport to show
 * the month of the first visible day.
 */
package app.period.ui;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import timber.log.Timber;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.DashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.billing.PeriodUtils;
import app.billing.RecordList;
import app.billing.DatedValue;
import app.billing.CycleLoader;

import com.zenrelix.period.R;
import com.zenrelix.period.view.MaxLinearLayout;

import java.util.ArrayList;
import java.util.Calendar;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.AbstractChartView;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * Temperature chart with line/column toggle and scale selector (15/30/45 days)
 */
public class ChartFragment extends Fragment implements DataLoaderCallbacks, LoaderManager.LoaderCallbacks {
    /**
     * Container into which addLineChart or addComboChart inserts the single chart view for the
     * current mode.
     */
    public MaxLinearLayout graphParent;
    /**
     * Only one of lineChart and comboChart is created per view, chosen by showLine; the other
     * stays null.
     */
    public LineChartView lineChart;
    public ComboLineColumnChartView comboChart;
    public TextView day15Button;
    public TextView day30Button;
    public TextView day45Button;
    public TextView monthView;
    public TextView unitView;
    public TextView limitText;
    public ImageButton graphToggle;

    /**
     * Backgrounds for the scale buttons, tinted with the accent colour in applyColors; bgSelected
     * marks the button that matches scaleDays.
     */
    public Drawable bgNormal;
    public Drawable bgSelected;

    /**
     * Formatted month and year text for each record index, filled only while dataLoaded is false
     * and reused on later loads; both updateMonthLabel and onLoadFinished index it by the
     * viewport's left edge.
     */
    public ArrayList<String> dateLabels;

    /**
     * Number of records in the last load; x positions run from 0 to pointCount - 1.
     */
    public int pointCount = 0;
    /**
     * Width of the visible window in days; only 15, 30 and 45 get button styling in applyColors.
     */
    public int scaleDays = 15;
    /**
     * True draws the line chart, false the column chart, both here and in onLoadFinished.
     */
    public boolean showLine = false;
    public boolean dataLoaded = false;
    /**
     * minValue starts at 1000 so that any positive reading lowers it, and zero readings are never
     * taken as the minimum; maxValue starts at 0 and is raised by any reading.
     */
    public float minValue = 1000;
    public float maxValue = 0;
    /**
     * Y bounds of the line chart, derived in onLoadFinished from minValue and maxValue plus or
     * minus 0.5, then widened to a fixed minimum range.
     */
    public float minTempScale = 0;
    public float maxTempScale = 0;
    /**
     * Y bounds of the column chart, derived from minValue - 2 and maxValue + 1, then widened in
     * the same way as the line bounds.
     */
    public float minColumnScale = 0;
    public float maxColumnScale = 0;
    public float lastMinValue;
    public float lastMaxValue;
    /**
     * Mirrors the visibility of limitText and changes only through setLimitVisible.
     */
    public boolean limitVisible = false;
    /**
     * Stays true until a load contains at least one non-negative value.
     */
    public boolean noData = true;

    /**
     * Runnables built in onCreate with this fragment and a selector, 0 for the line chart and 1
     * for the combo chart.
     */
    public ChartScrollRunnable lineUpdater;
    public ChartScrollRunnable comboUpdater;

    /**
     * One listener serves the toggle button and one serves all three day buttons; the int passed
     * with the fragment tells the two apart.
     */
    public final CalendarClickListener toggleListener = new CalendarClickListener(this, 0);

    public final CalendarClickListener daysClickListener = new CalendarClickListener(this, 1);

    /**
     * Shows the month label of the first visible day of the active chart.
     */
    public static void updateMonthLabel(ChartFragment fragment) {
        // Without labels nothing changes, so the month text keeps whatever it showed before.
        ArrayList<String> labels = fragment.dateLabels;
        if (labels != null && !labels.isEmpty()) {
            float left;
            if (fragment.showLine) {
                AbstractChartView chart = fragment.lineChart;
                if (chart != null) {
                    left = chart.getCurrentViewport().left;
                } else {
                    left = -1.0F;
                }
            } else {
                AbstractChartView chart = fragment.comboChart;
                if (chart != null) {
                    left = chart.getCurrentViewport().left;
                } else {
                    left = -1.0F;
                }
            }
            // Adding 0.6 and truncating turns a left edge of 29.5 into index 30 and 29.3 into 29,
            // so the half-day offset that onLoadFinished gives the line viewport lands on the
            // first whole day shown.
            int index = (int) (0.6F + left);
            String label;
            // A left edge of -1 stands for a missing chart view and yields an empty label.
            if (left == -1.0F) {
                label = "";
            } else {
                label = (String) fragment.dateLabels.get(index);
            }
            // This compares references, so setText runs unless the very same String object is
            // already displayed.
            if (fragment.monthView.getText() != label) {
                fragment.monthView.setText(label);
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Starts, or reconnects to, loader 103 with this fragment as callbacks; onCreateLoader
        // supplies a CycleLoader, and its result arrives in onLoadFinished.
        LoaderManager.getInstance(this).initLoader(103, null, this);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Saved state wins over arguments: recreation keeps both mode and window, while a fresh
        // start reads only the mode from arguments and keeps the 15-day default.
        if (bundle != null) {
            this.showLine = bundle.getBoolean("chart_key", false);
            this.scaleDays = bundle.getInt("scale_key", 15);
        } else if (this.getArguments() != null) {
            this.showLine = this.getArguments().getBoolean("chart_key", false);
        }
        // One runnable per chart kind, using the same 0 for line and 1 for combo selectors as the
        // touch and layout listeners added with each chart.
        this.lineUpdater = new ChartScrollRunnable(this, 0);
        this.comboUpdater = new ChartScrollRunnable(this, 1);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.temerature_detail_layout, viewGroup, false);
        ((TextView) inflate.findViewById(android.R.id.title)).setText(R.string.body_temperature);
        this.graphParent = (MaxLinearLayout) inflate.findViewById(R.id.graph_parent);
        this.unitView = (TextView) inflate.findViewById(R.id.unit);
        this.monthView = (TextView) inflate.findViewById(R.id.month);
        this.limitText = (TextView) inflate.findViewById(R.id.limit_text);
        this.graphToggle = (ImageButton) inflate.findViewById(R.id.graph_toggle);
        // The toggle button may be absent from the layout, so every use of it is null-checked.
        if (this.graphToggle != null) {
            this.graphToggle.setOnClickListener(this.toggleListener);
        }
        // The toggle icon and the chart that is added both follow showLine, and each inflated view
        // receives exactly one chart.
        if (this.showLine) {
            if (this.graphToggle != null) {
                this.graphToggle.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_bar_24, null));
            }
            addLineChart(this.graphParent);
        } else {
            if (this.graphToggle != null) {
                this.graphToggle.setImageResource(R.drawable.ic_line_graph);
            }
            addComboChart(this.graphParent);
        }
        this.day15Button = (TextView) inflate.findViewById(R.id.day15);
        this.day15Button.setText("15 " + getString(R.string.day_plural));
        this.day15Button.setOnClickListener(this.daysClickListener);
        this.day30Button = (TextView) inflate.findViewById(R.id.day30);
        this.day30Button.setText("30 " + getString(R.string.day_plural));
        this.day30Button.setOnClickListener(this.daysClickListener);
        this.day45Button = (TextView) inflate.findViewById(R.id.day45);
        this.day45Button.setText("45 " + getString(R.string.day_plural));
        this.day45Button.setOnClickListener(this.daysClickListener);
        // Both drawables must exist before applyColors, which tints them and assigns them to the
        // buttons.
        this.bgNormal = getResources().getDrawable(R.drawable.scale_x_factor_bg);
        this.bgSelected = getResources().getDrawable(R.drawable.scale_x_factor_bg_selected);
        applyColors();
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDetach() {
        super.onDetach();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onSaveInstanceState(Bundle bundle) {
        // Same keys that onCreate reads back.
        bundle.putBoolean("chart_key", this.showLine);
        bundle.putInt("scale_key", this.scaleDays);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
    }

    @Override // LoaderManager.LoaderCallbacks
    public final void onLoaderReset(Loader loader) {
    }

    @Override // LoaderManager.LoaderCallbacks
    public final void onLoadFinished(Loader loader, Object data) {
        ArrayList<DatedValue> points;
        Calendar date;
        DatedValue obj;
        // The loader result is expected to be a RecordList; a null result or a null record list
        // skips drawing and only hides the limit label.
        RecordList data2 = (RecordList) data;
        String debugMsg = "onLoadFinished: " + data2;
        Timber.d(debugMsg, new Object[0]);
        if (data2 != null && (points = data2.records) != null) {
            if (this.showLine) {
                // Both branches reset the extremes and noData on every load, so readings from an
                // earlier load cannot widen the new scale.
                this.pointCount = points.size();
                this.minValue = 1000;
                this.maxValue = 0;
                this.noData = true;
                Axis xAxis = createLineOptions();
                ArrayList<PointValue> lineValues = new ArrayList<>();
                ArrayList<AxisValue> dayAxisValues = new ArrayList<>();
                // Labels are built only on the first load; later loads reuse them, so their
                // records must keep the same count and order for the indexes to match.
                if (!this.dataLoaded)
                    this.dateLabels = new ArrayList<>();
                int i9 = 0;
                while (true) {
                    if (i9 < this.pointCount) {
                        obj = points.get(i9);
                        double value = obj.value;
                        date = obj.date;
                        // negative values mark days without a measurement
                        float temperature;
                        // A negative value becomes 0, which then means no line point, a
                        // zero-height column and no effect on minValue; any non-negative value
                        // clears noData.
                        if (value < 0) {
                            temperature = 0;
                        } else {
                            temperature = (float) value;
                            this.noData = false;
                        }
                        // Points exist only for positive temperatures, so days without a
                        // measurement leave gaps, while each point's x stays its record index.
                        if (temperature > 0) {
                            lineValues.add(new PointValue((float) i9, temperature));
                        }
                        if (this.minValue > temperature && temperature != 0) {
                            this.minValue = temperature;
                        }
                        if (this.maxValue < temperature) {
                            this.maxValue = temperature;
                        }
                        AxisValue dayAxisValue = new AxisValue((float) i9);
                        // Calendar field 5 is DAY_OF_MONTH, so the x axis shows day numbers and
                        // the month comes from dateLabels.
                        dayAxisValue.setLabel("" + date.get(5));
                        dayAxisValues.add(dayAxisValue);
                        if (!this.dataLoaded) {
                            dateLabels.add(DateUtils.formatDateTime(
                                    getActivity(), date.getTimeInMillis(),
                                    DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
                                            | DateUtils.FORMAT_NO_MONTH_DAY));
                        }
                        ++i9;
                        continue;
                    }
                    this.dataLoaded = true;
                    boolean localeUnitF = false;
                    if (!this.noData) {
                        // Readings above 42 are treated as Fahrenheit; with no data the unit text
                        // is left unchanged.
                        if (this.maxValue > 42) {
                            this.unitView.setText("°F");
                            localeUnitF = true;
                        } else {
                            this.unitView.setText("°C");
                        }
                    }
                    // Example: readings 36.2 to 37.1 °C give 35.7 and 37.6, which are widened to
                    // 34.7 and 38.7, so the 36.7 limit always lies inside the range; in °F the
                    // range covers at least 96 to 100.
                    this.minTempScale = this.minValue - 0.5F;
                    this.maxTempScale = this.maxValue + 0.5F;
                    if (!noData) {
                        if (localeUnitF) {
                            if (this.minTempScale > 96) {
                                this.minTempScale = 96;
                            }
                            if (this.maxTempScale < 100) {
                                this.maxTempScale = 100;
                            }
                        } else {
                            if (this.minTempScale > 34.7f) {
                                this.minTempScale = 34.7f;
                            }
                            if (this.maxTempScale < 38.7f) {
                                this.maxTempScale = 38.7f;
                            }
                        }
                    }
                    Resources res = this.getResources();
                    ArrayList<Line> lines = new ArrayList<>();
                    if (!noData) {
                        Line line = new Line(lineValues);
                        line.setColor(res.getColor(R.color.main_text_color));
                        line.setStrokeWidth(1);
                        line.setPointRadius(3);
                        lines.add(line);
                    } else {
                        // With no data, a transparent line from x 0 to pointCount - 1 keeps the x
                        // range over every day, so the axis labels and viewport still work.
                        ArrayList<PointValue> lineValues2 = new ArrayList<>();
                        lineValues2.add(new PointValue((float) 0, 0F));
                        lineValues2.add(new PointValue((float) (this.pointCount - 1), 0F));
                        Line line2 = new Line(lineValues2);
                        line2.setColor(this.getResources().getColor(R.color.transparent));
                        lines.add(line2);
                    }
                    Axis yAxisActive = null;
                    if (!noData) {
                        yAxisActive = createColumnOptions();
                        // Whole-degree labels run from start to end inclusive, with half-degree
                        // labels added when the span is below the resource factor; 34.7 to 38.7
                        // gives start 34 and end 38, so 34.0 through 38.0, plus 34.5 through 38.5
                        // when 4 is below the factor.
                        int start = (int) minTempScale;
                        int end = (int) maxTempScale;
                        boolean detailed = (end - start) < res.getInteger(R.integer.temperature_line_chart_factor);
                        ArrayList<AxisValue> yAxisValues = new ArrayList<>();
                        for (int k = start; k <= end; ++k) {
                            AxisValue axisValue = new AxisValue((float) k);
                            axisValue.setLabel(k + ".0");
                            yAxisValues.add(axisValue);
                            if (detailed) {
                                axisValue = new AxisValue(k + 0.5f);
                                axisValue.setLabel(k + ".5");
                                yAxisValues.add(axisValue);
                            }
                        }
                        yAxisActive.setValues(yAxisValues);
                        // The dashed limit line is added only when there is data.
                        lines.add(createLimitLine());
                    }
                    LineChartData chartData = new LineChartData(lines);
                    xAxis.setValues(dayAxisValues);
                    chartData.setAxisXBottom(xAxis);
                    if (yAxisActive != null) {
                        chartData.setAxisYLeft(yAxisActive);
                    }
                    this.lineChart.setLineChartData(chartData);
                    // The maximum viewport keeps the library's x range but sets top and bottom to
                    // the computed scale, which confines scrolling to that band.
                    Viewport maxViewport = new Viewport(this.lineChart.getMaximumViewport());
                    maxViewport.set(maxViewport.left, maxTempScale,
                            maxViewport.right, minTempScale);
                    this.lineChart.setMaximumViewport(maxViewport);
                    // The same Viewport object is reused: the right edge stays and the left edge
                    // moves back scaleDays - 0.5, so a right edge of 44 with 15 days gives 29.5,
                    // which the month lookup turns into index 30.
                    maxViewport.set(maxViewport.right - this.scaleDays + 0.5F,
                            maxViewport.top, maxViewport.right, maxViewport.bottom);
                    this.lineChart.setCurrentViewport(maxViewport);
                    if (!dateLabels.isEmpty()) {
                        int index = (int) (0.6F + maxViewport.left);
                        String date2 = (String) dateLabels.get(index);
                        this.monthView.setText(date2);
                    }
                    // With no data the chart is shown here and the label hidden; otherwise
                    // updateLineLimitLabel places the label and shows the chart, though it does
                    // nothing until the chart has a height.
                    if (noData) {
                        this.setLimitVisible(false);
                        this.lineChart.setVisibility(View.VISIBLE);
                    } else
                        this.updateLineLimitLabel();
                    break;
                }
            } else {
                this.pointCount = points.size();
                this.minValue = 1000;
                this.maxValue = 0;
                this.noData = true;
                Axis xAxis = createLineOptions();
                ArrayList<Column> columns = new ArrayList<>();
                ArrayList<AxisValue> dayAxisValues = new ArrayList<>();
                if (!this.dataLoaded)
                    this.dateLabels = new ArrayList<>();
                int i = 0;
                while (true) {
                    if (i < this.pointCount) {
                        obj = points.get(i);
                        double value = obj.value;
                        date = obj.date;
                        // negative values mark days without a measurement
                        float temperature;
                        if (value < 0) {
                            temperature = 0;
                        } else {
                            temperature = (float) value;
                            this.noData = false;
                        }
                        ArrayList<SubcolumnValue> subcolumnValues = new ArrayList<>();
                        // Every record gets one column, of zero height when there was no
                        // measurement, coloured by ChartUtils.pickColor.
                        subcolumnValues.add(new SubcolumnValue((float) temperature, ChartUtils.pickColor()));
                        Column column = new Column(subcolumnValues);
                        columns.add(column);
                        if (this.minValue > temperature && temperature != 0) {
                            this.minValue = temperature;
                        }
                        if (this.maxValue < temperature) {
                            this.maxValue = temperature;
                        }
                        AxisValue dayAxisValue = new AxisValue((float) i);
                        dayAxisValue.setLabel("" + date.get(5));
                        dayAxisValues.add(dayAxisValue);
                        if (!this.dataLoaded) {
                            dateLabels.add(DateUtils.formatDateTime(
                                    getActivity(), date.getTimeInMillis(),
                                    DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE
                                            | DateUtils.FORMAT_NO_MONTH_DAY));
                        }
                    } else {
                        this.dataLoaded = true;
                        boolean usesLocalUnitF = false;
                        if (!this.noData) {
                            if (this.maxValue > 42) {
                                this.unitView.setText("°F");
                                usesLocalUnitF = true;
                            } else {
                                this.unitView.setText("°C");
                            }
                        }
                        // The column range is wider: 36.2 to 37.1 °C gives 34.2, kept because it
                        // is already below 34.7, and 38.1, raised to 38.7.
                        this.minColumnScale = this.minValue - 2;
                        this.maxColumnScale = this.maxValue + 1;
                        if (!noData) {
                            if (usesLocalUnitF) {
                                if (this.minColumnScale > 96) {
                                    this.minColumnScale = 96;
                                }
                                if (this.maxColumnScale < 100) {
                                    this.maxColumnScale = 100;
                                }
                            } else {
                                if (this.minColumnScale > 34.7f) {
                                    this.minColumnScale = 34.7f;
                                }
                                if (this.maxColumnScale < 38.7f) {
                                    this.maxColumnScale = 38.7f;
                                }
                            }
                        }
                        ColumnChartData chartData = new ColumnChartData(columns);
                        ComboLineColumnChartData dataWrapper = new ComboLineColumnChartData();
                        dataWrapper.setColumnChartData(chartData);
                        xAxis.setValues(dayAxisValues);
                        dataWrapper.setAxisXBottom(xAxis);
                        if (!noData) {
                            Axis yAxisActive = createColumnOptions();
                            int start = (int) minColumnScale;
                            int end = (int) maxColumnScale;
                            boolean detailed = (end - start) < getResources().getInteger(R.integer.temperature_column_chart_factor);
                            ArrayList<AxisValue> yAxisValues = new ArrayList<>();
                            // Whole degrees below end get labels first, and end is labelled only
                            // when maxColumnScale exceeds it; 34.2 to 38.7 gives 34.0 to 37.0 and
                            // then 38.0, with half steps when detailed, while a whole-number top
                            // such as 100.0 gets no label of its own.
                            for (int m = start; m < end; ++m) {
                                AxisValue axisValue = new AxisValue(m);
                                axisValue.setLabel(m + ".0");
                                yAxisValues.add(axisValue);
                                if (detailed) {
                                    axisValue = new AxisValue(m + 0.5f);
                                    axisValue.setLabel(m + ".5");
                                    yAxisValues.add(axisValue);
                                }
                            }
                            if (end < maxColumnScale) {
                                AxisValue axisValue = new AxisValue(end);
                                axisValue.setLabel(end + ".0");
                                yAxisValues.add(axisValue);
                                if (detailed) {
                                    axisValue = new AxisValue(end + 0.5f);
                                    axisValue.setLabel(end + ".5");
                                    yAxisValues.add(axisValue);
                                }
                            }
                            yAxisActive.setValues(yAxisValues);
                            dataWrapper.setAxisYLeft(yAxisActive);
                            // The limit line goes into the line layer of the combo data, so the
                            // columns and the dashed line share the same axes.
                            ArrayList<Line> limitLines = new ArrayList<>();
                            limitLines.add(createLimitLine());
                            dataWrapper.setLineChartData(new LineChartData(limitLines));
                        }
                        this.comboChart.setComboLineColumnChartData(dataWrapper);
                        Viewport maxViewport = new Viewport(this.comboChart.getMaximumViewport());
                        maxViewport.set(maxViewport.left, maxColumnScale,
                                maxViewport.right, minColumnScale);
                        this.comboChart.setMaximumViewport(maxViewport);
                        // Unlike the line chart, the window moves back a full scaleDays with no
                        // half-day offset.
                        maxViewport.set(maxViewport.right - this.scaleDays,
                                maxViewport.top, maxViewport.right, maxViewport.bottom);
                        this.comboChart.setCurrentViewport(maxViewport);
                        if (!dateLabels.isEmpty()) {
                            int index = (int) (0.6F + maxViewport.left);
                            String date2 = (String) dateLabels.get(index);
                            this.monthView.setText(date2);
                        }
                        if (noData) {
                            this.setLimitVisible(false);
                            this.comboChart.setVisibility(View.VISIBLE);
                        } else
                            this.updateComboLimitLabel();
                        break;
                    }
                    ++i;
                }
            }
        } else {
            this.setLimitVisible(false);
        }
    }

    /**
     * Builds the x axis for both modes; the 15-day window allows one label character and the wider
     * windows two.
     */
    public final Axis createLineOptions() {
        Axis xAxis = new Axis();
        xAxis.setHasLines(true);
        xAxis.setTextColor(this.getResources().getColor(R.color.main_text_color));
        xAxis.setTextSize(10);
        xAxis.setMaxLabelChars(this.scaleDays == 15 ? 1 : 2);
        return xAxis;
    }

    /**
     * Builds the y axis; in column mode the separation line is turned off.
     */
    public final Axis createColumnOptions() {
        Axis xAxis = new Axis();
        xAxis.setHasLines(true);
        xAxis.setTextColor(this.getResources().getColor(R.color.main_text_color));
        xAxis.setTextSize(10);
        if (!showLine)
            xAxis.setHasSeparationLine(false);
        return xAxis;
    }

    public final Line createLimitLine() {
        // The limit uses the same 42 threshold as the unit, giving 98 in °F or 36.7 in °C, and
        // spans x from 0 to pointCount - 1.
        float limit = maxValue > 42 ? 98 : 36.7F;
        ArrayList<PointValue> limitValues = new ArrayList<>();
        limitValues.add(new PointValue(0, limit));
        limitValues.add(new PointValue((float) (pointCount - 1), limit));
        Line limitLineData = new Line(limitValues);
        limitLineData.setColor(this.getResources().getColor(R.color.temperature_chart_red_line));
        limitLineData.setStrokeWidth(2);
        limitLineData.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        limitLineData.setHasPoints(false);
        return limitLineData;
    }

    public final void updateLineLimitLabel() {
        // Returns early before layout or before a scale is set; the chart stays invisible until a
        // later call succeeds.
        if (this.lineChart.getHeight() == 0 || this.maxTempScale == 0 || this.minTempScale == 0)
            return;
        float limit = maxValue > 42 ? 98 : 36.7F;
        // The content rect's bottom serves as the plotting height: a bottom of 400 px over 34.7 to
        // 38.7 gives 100 px per degree, times 2 degrees to the 36.7 limit is 200 px, minus 14 dp,
        // which becomes limitText's top padding.
        float delta = (lineChart.getChartComputator().getContentRectMinusAllMargins().bottom /
                (float) (maxTempScale - minTempScale)) * (maxTempScale - limit) -
                PeriodUtils.dpToPx(getResources(), 14);
        this.limitText.setPadding(0, Math.round(delta), 0, 0);
        // The label text depends on an exact float comparison of the limit with 98.
        this.limitText.setText(limit == 98 ? "98.00" : "36.70");
        this.setLimitVisible(true);
        this.lineChart.setVisibility(View.VISIBLE);
    }

    @Override // LoaderManager.LoaderCallbacks
    public final Loader onCreateLoader(int id, Bundle bundle) {
        // Creates the CycleLoader whose result is delivered to onLoadFinished.
        return new CycleLoader(getActivity());
    }

    public final void updateComboLimitLabel() {
        if (this.comboChart.getHeight() == 0 || this.maxColumnScale == 0 || this.minColumnScale == 0)
            return;
        float limit = maxValue > 42 ? 98 : 36.7F;
        // Same placement as the line chart, but with the column scale and an 18 dp offset.
        float delta = (comboChart.getChartComputator().getContentRectMinusAllMargins().bottom /
                (float) (maxColumnScale - minColumnScale)) * (maxColumnScale - limit) -
                PeriodUtils.dpToPx(getResources(), 18);
        this.limitText.setPadding(0, Math.round(delta), 0, 0);
        this.limitText.setText(limit == 98 ? "98.00" : "36.70");
        this.setLimitVisible(true);
        this.comboChart.setVisibility(View.VISIBLE);
    }

    public final void addLineChart(MaxLinearLayout maxLinearLayout) {
        // Created invisible and shown only by the no-data path of onLoadFinished or by
        // updateLineLimitLabel.
        this.lineChart = new LineChartView(this.getActivity(), null, 0);
        this.lineChart.setVisibility(View.INVISIBLE);
        int padding = this.getResources().getDimensionPixelSize(R.dimen.temperature_detail_chart_padding_horizontal);
        this.lineChart.setPadding(padding, 0, padding, 0);
        maxLinearLayout.addView(this.lineChart);
        // Zoom is off, so the visible day range changes only through the scale buttons and the
        // viewport set in onLoadFinished.
        this.lineChart.setZoomEnabled(false);
        // The touch and global layout listeners get selector 0 for the line chart; addComboChart
        // passes 1.
        this.lineChart.setOnTouchListener(new ChartTouchListener(this, 0));
        this.lineChart.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWaitListener(this, 0));
    }

    public final void addComboChart(MaxLinearLayout maxLinearLayout) {
        this.comboChart = new ComboLineColumnChartView(getActivity(), null, 0);
        this.comboChart.setVisibility(View.INVISIBLE);
        int padding = this.getResources().getDimensionPixelSize(R.dimen.temperature_detail_chart_padding_horizontal);
        this.comboChart.setPadding(padding, 0, padding, 0);
        maxLinearLayout.addView(this.comboChart);
        this.comboChart.setZoomEnabled(false);
        this.comboChart.setOnTouchListener(new ChartTouchListener(this, 1));
        this.comboChart.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWaitListener(this, 1));
    }

    public final void applyColors() {
        // SRC_IN keeps each drawable's shape but fills it with the accent colour.
        int color = PeriodUtils.resolveAccentColor(requireContext());
        this.bgNormal.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        this.bgSelected.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        // The selected button gets bgSelected and white text and the other two get bgNormal and
        // accent text; any other scaleDays leaves the buttons untouched.
        switch (this.scaleDays) {
            case 15:
                this.day15Button.setBackgroundDrawable(this.bgSelected);
                this.day15Button.setTextColor(this.getResources().getColor(R.color.white));
                this.day30Button.setBackgroundDrawable(this.bgNormal);
                this.day30Button.setTextColor(PeriodUtils.resolveAccentColor(requireContext()));
                this.day45Button.setBackgroundDrawable(this.bgNormal);
                this.day45Button.setTextColor(PeriodUtils.resolveAccentColor(requireContext()));
                break;
            case 30:
                this.day30Button.setBackgroundDrawable(this.bgSelected);
                this.day30Button.setTextColor(this.getResources().getColor(R.color.white));
                this.day15Button.setBackgroundDrawable(this.bgNormal);
                this.day15Button.setTextColor(PeriodUtils.resolveAccentColor(requireContext()));
                this.day45Button.setBackgroundDrawable(this.bgNormal);
                this.day45Button.setTextColor(PeriodUtils.resolveAccentColor(requireContext()));
                break;
            case 45:
                this.day45Button.setBackgroundDrawable(this.bgSelected);
                this.day45Button.setTextColor(this.getResources().getColor(R.color.white));
                this.day15Button.setBackgroundDrawable(this.bgNormal);
                this.day15Button.setTextColor(PeriodUtils.resolveAccentColor(requireContext()));
                this.day30Button.setBackgroundDrawable(this.bgNormal);
                this.day30Button.setTextColor(PeriodUtils.resolveAccentColor(requireContext()));
                break;
        }
    }

    public final void setLimitVisible(boolean visible) {
        if (visible) {
            this.limitText.setVisibility(View.VISIBLE);
            limitVisible = true;
        } else {
            // Hiding uses GONE rather than INVISIBLE, and limitVisible is kept in step with the
            // view either way.
            this.limitText.setVisibility(View.GONE);
            limitVisible = false;
        }
    }
}
