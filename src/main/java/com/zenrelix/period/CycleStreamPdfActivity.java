/*
 * Lays out one month of the cycle stream as a page of day rows, each with the day number, weekday,
 * a colored cycle-status line and the day's logged entries. onCreate reads the CycleData left in
 * CycleStreamActivity's static field and a month offset from the intent extra exportPosition. It
 * sets currentDay to day 1 of that month and builds the first page with addMonthPage. Each
 * addDayRow call renders currentDay into a page found by its tag and then moves currentDay on by
 * one day, so rows come out in date order.
 */
package com.zenrelix.period;

import androidx.appcompat.app.AppCompatActivity;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrelix.period.utils.DayRecord;

import app.period.ui.PdfExportLayoutListener;


import java.util.Calendar;
import java.util.Locale;

import app.billing.CycleData;
import app.billing.PeriodDbHelper;
import app.billing.PeriodUtils;

public class CycleStreamPdfActivity extends AppCompatActivity {

    public LinearLayout rootLayout;
    /**
     * These maps are keyed by PeriodDbHelper.toDateKey. A missing day reads as 0 or false, which
     * addDayRow treats as not a period, ovulation or fertile day.
     */
    public SparseIntArray periodDays;
    public SparseBooleanArray ovulationDays;
    public SparseIntArray fertileDays;
    public Calendar currentDay = null;
    public LayoutInflater inflater;
    /**
     * Page number passed to addMonthPage; only page 1 gets the signature header.
     */
    public int pageIndex = 1;
    /**
     * Counts rows across all pages and makes each row tag unique; nothing shown here resets it.
     */
    public int rowCount = 0;
    /**
     * Line cap for the entries text. Each addDayRow call with showHeader takes the current value
     * and then lowers it by one, so the first such row gets 49 lines and the next 48.
     */
    public int maxSymptomLines = 49;
    /**
     * DayRecord objects keyed like the maps; when it is null, every row shows no entries.
     */
    public SparseArray dayRecords;
    public String monthName;
    /**
     * 0-based Calendar month of the exported month.
     */
    public int monthIndex;

    /**
     * Adds a page: a ScrollView wrapping a vertical LinearLayout, both tagged with the page number
     * so addDayRow can find the layout again. A PdfExportLayoutListener is attached to the
     * layout's global layout events. The first page also gets the signature header, and every page
     * gets the month title before any rows.
     */
    public final void addMonthPage(int month) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(params);
        scrollView.setTag("ScrollView" + month);
        LinearLayout l = new LinearLayout(this);
        l.setLayoutParams(params);
        l.setPadding(10, 10, 16, 14);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setTag("LinearLayout" + month);
        final LinearLayout ll = l;
        final int monthpage = month;
        l.getViewTreeObserver().addOnGlobalLayoutListener(
                new PdfExportLayoutListener(this, l, monthpage)
        );
        if (month == 1) {
            ViewGroup view2 = (LinearLayout) inflater.inflate(R.layout.stream_pdf_header, null);
            if (view2 != null) {
                String share_signature = getResources().getString(R.string.share_signature);
                String parts[] = share_signature.split("\\n");

                android.widget.TextView txt = view2.findViewById(R.id.text1);
                android.widget.TextView txt2 = (android.widget.TextView) view2
                        .findViewById(R.id.text2);
                android.widget.TextView txt3 = (android.widget.TextView) view2
                        .findViewById(R.id.link);
                if (txt != null) {
                    txt.setText(parts[2]);
                }

                if (txt2 != null && txt3 != null) {
                    txt2.setText(parts[3]);
                    SpannableString part2Link = new SpannableString(parts[4]);
                    part2Link.setSpan(new UnderlineSpan(), 0, part2Link.length(), 0);
                    txt3.setText(part2Link);
                }
                l.addView(view2);
            }
        }
        TextView view3 = (TextView) inflater.inflate(R.layout.stream_pdf_month_name, null);
        if (view3 != null) {
            view3.setText(monthName);
            ll.addView(view3);
        }
        scrollView.addView(l);
        rootLayout.addView(scrollView);
    }

    /**
     * Renders one row for currentDay into page month, then advances currentDay by one day, so
     * calls must come in date order. The page's layout must already exist, since it is looked up
     * by the tag addMonthPage gave it.
     */
    public static void addDayRow(CycleStreamPdfActivity inst, int month, boolean showHeader) {

        inst.rowCount++;
        ViewGroup rootView = (ViewGroup) inst.rootLayout.findViewWithTag("LinearLayout" + month);

        View view = null;
        view = inst.inflater.inflate(R.layout.stream_pdf_row, null);
        // Example: the fifth row overall, placed on page 1, gets the tag "Page1Row5".
        view.setTag("Page" + month + ("Row") + inst.rowCount );
        TextView dayNumber = view.findViewById(R.id.day_number);
        TextView dayName = view.findViewById(R.id.day_name);
        TextView description = view.findViewById(
                R.id.decription);
        TextView symptoms = view.findViewById(
                R.id.symptoms);
        if (showHeader) {
            // Post-decrement: this row gets the current cap and the next such row one line fewer.
            symptoms.setMaxLines(inst.maxSymptomLines--);
        }
        LinearLayout mainBackground = view.findViewById(
                R.id.main_bg);
        int day = inst.currentDay.get(Calendar.DAY_OF_MONTH);
        // One key serves both the record lookup and the three cycle maps below.
        int key = PeriodDbHelper.toDateKey(inst.currentDay.get(Calendar.YEAR), inst.currentDay.get(Calendar.MONTH), day);
        DayRecord rec = null;
        if (inst.dayRecords != null) {
            rec = (DayRecord) inst.dayRecords.get(key);
        }

        SpannableStringBuilder stringBuilder = null;
        // Each logged entry starts on its own line: a five-space run that an ImageSpan turns into
        // a 14 by 14 icon, then its label between two spaces.
        if (rec != null) {

            stringBuilder = new SpannableStringBuilder();

            if (rec.intercourse > 0) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }

                int pos1 = stringBuilder.length();
                String whiteSpace = "     ";
                stringBuilder.append(whiteSpace);
                BitmapDrawable bp;
                // Value 1 gives the filled heart and the unprotected label; any other positive
                // value gives the bordered heart and the protected label.
                if (rec.intercourse == 1) {
                    bp = (BitmapDrawable) inst.getResources().getDrawable(R.drawable.ic_heart_small_red_pdf);
                } else {
                    bp = (BitmapDrawable) inst.getResources().getDrawable(R.drawable.ic_heart_border_small_red_pdf);
                }
                int size = 14;
                bp.setBounds(0, 0, size, size);
                ImageSpan span2 = new ImageSpan(bp);
                stringBuilder.setSpan(span2, pos1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append("  ");
                if (rec.intercourse == 1) {
                    stringBuilder.append(inst.getString(R.string.unprotected_intercourse_long));
                } else {
                    stringBuilder.append(inst.getString(R.string.protected_intercourse_long));
                }
                stringBuilder.append("  ");
            }

            // Headache
            if (rec.headache > 0) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }

                int pos1 = stringBuilder.length();
                String whiteSpace = "     ";
                stringBuilder.append(whiteSpace);
                BitmapDrawable bp;
                bp = (BitmapDrawable) inst.getResources().getDrawable(R.drawable.ic_headache_small_pdf);
                int size = 14;
                bp.setBounds(0, 0, size, size);
                ImageSpan span2 = new ImageSpan(bp);
                stringBuilder.setSpan(span2, pos1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append("  " + inst.getString(R.string.headache) + "  ");
            }
            if (rec.pms > 0) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }

                int pos1 = stringBuilder.length();
                String whiteSpace = "     ";
                stringBuilder.append(whiteSpace);
                BitmapDrawable bp;
                bp = (BitmapDrawable) inst.getResources().getDrawable(R.drawable.ic_pms_stream_pdf);
                int size = 14;
                bp.setBounds(0, 0, size, size);
                ImageSpan span2 = new ImageSpan(bp);
                stringBuilder.setSpan(span2, pos1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append("  " + inst.getString(R.string.pms) + "  ");
            }

            if (rec.flow != 0) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }

                int pos1 = stringBuilder.length();
                String whiteSpace = "     ";
                stringBuilder.append(whiteSpace);
                BitmapDrawable bp = null;
                // Flow values 3, 2 and 1 pick the heavy, medium and light icons. Any other nonzero
                // value still gets its text from getFlowDescription, but its spaces stay without
                // an icon.
                if (rec.flow == 3) {
                    bp = (BitmapDrawable) PeriodApp.instance.getResources().getDrawable(R.drawable.ic_heavy_flow_pdf);
                } else if (rec.flow == 2) {
                    bp = (BitmapDrawable) PeriodApp.instance.getResources().getDrawable(R.drawable.ic_medium_flow_pdf);
                } else if (rec.flow == 1) {
                    bp = (BitmapDrawable) PeriodApp.instance.getResources().getDrawable(R.drawable.ic_light_flow_pdf);
                }
                if (bp != null) {
                    int size = 14;
                    bp.setBounds(0, 0, size, size);
                    ImageSpan span2 = new ImageSpan(bp);
                    stringBuilder.setSpan(span2, pos1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                stringBuilder.append("  " + PeriodUtils.getFlowDescription(rec.flow) + "  ");
            }

            if (rec.ovulationTest != 0) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }

                int pos1 = stringBuilder.length();
                String whiteSpace = "     ";
                stringBuilder.append(whiteSpace);
                BitmapDrawable bp = null;
                // Values 1 and 2 pick the positive and negative icon; any other nonzero value
                // keeps only its text, as with flow.
                if (rec.ovulationTest == 1) {
                    bp = (BitmapDrawable) PeriodApp.instance.getResources().getDrawable(R.drawable.ic_positive_test_pdf);
                } else if (rec.ovulationTest == 2) {
                    bp = (BitmapDrawable) PeriodApp.instance.getResources().getDrawable(R.drawable.ic_negative_test_pdf);
                }
                if (bp != null) {
                    int size = 14;
                    bp.setBounds(0, 0, size, size);
                    ImageSpan span2 = new ImageSpan(bp);
                    stringBuilder.setSpan(span2, pos1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                stringBuilder.append("  " + PeriodUtils.getOvulationTestText(rec.ovulationTest) + "  ");

            }
            if (rec.pregnancyTest != 0) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }

                int pos1 = stringBuilder.length();
                String whiteSpace = "     ";
                stringBuilder.append(whiteSpace);
                BitmapDrawable bp = null;
                // Same icon rule as the ovulation test: 1 positive, 2 negative, anything else text
                // only.
                if (rec.pregnancyTest == 1) {
                    bp = (BitmapDrawable) PeriodApp.instance.getResources().getDrawable(R.drawable.ic_pregnancy_positive_pdf);
                } else if (rec.pregnancyTest == 2) {
                    bp = (BitmapDrawable) PeriodApp.instance.getResources().getDrawable(R.drawable.ic_pregnancy_negative_pdf);
                }
                if (bp != null) {
                    int size = 14;
                    bp.setBounds(0, 0, size, size);
                    ImageSpan span2 = new ImageSpan(bp);
                    stringBuilder.setSpan(span2, pos1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                stringBuilder.append("  " + PeriodUtils.getPregnancyTestText(rec.pregnancyTest) + "  ");
            }


            // symptoms is read as a bitmask. A symptom is listed only when every bit of its flag
            // is set. Labels are comma-separated in table order under a "symptoms" heading, and
            // the heading span also covers the newlines before it.
            long bits = rec.symptoms;

            if (bits != 0) {
                int pos1 = stringBuilder.length();
                // The first headed section is set apart from the entries above it by a blank line.
                if (pos1 > 0) {
                    stringBuilder.append("\n\n");
                }
                stringBuilder.append(inst.getString(R.string.symptoms) + "\n");
                ForegroundColorSpan fcs = new ForegroundColorSpan(inst.getResources().getColor(R.color.action_button_black));
                stringBuilder.setSpan(fcs, pos1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                boolean addseparator = false;
                for (int j = 0; j < 24; j++) {
                    if ((PeriodUtils.symptomFlags[j] & bits) == PeriodUtils.symptomFlags[j]) {
                        if (addseparator) {
                            stringBuilder.append(", ");
                        } else {
                            addseparator = true;
                        }
                        stringBuilder.append(inst.getString(PeriodUtils.symptomLabels[j]));
                    }
                }
            }

            // Moods
            bits = rec.moods;

            if (bits != 0) {
                int pos1 = stringBuilder.length();
                if (pos1 > 0) {
                    stringBuilder.append("\n");
                    // Only the first headed section gets the extra blank line. Moods, temperature
                    // and notes add a second newline only when no headed section was written
                    // before them.
                    if (rec.symptoms == 0) {
                        stringBuilder.append("\n");
                    }
                }
                stringBuilder.append(inst.getString(R.string.moods) + "\n");
                ForegroundColorSpan fcs = new ForegroundColorSpan(inst.getResources().getColor(R.color.action_button_black));
                stringBuilder.setSpan(fcs, pos1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                boolean addseparator = false;
                // Moods follow the symptom rule over 36 entries of bitFlags, labelled from
                // moodLabels.
                for (int j = 0; j < 36; j++) {
                    if ((PeriodUtils.bitFlags[j] & bits) == PeriodUtils.bitFlags[j]) {
                        if (addseparator) {
                            stringBuilder.append(", ");
                        } else {
                            addseparator = true;
                        }
                        stringBuilder.append(inst.getString(PeriodUtils.moodLabels[j]));
                    }
                }
            }

            // BBT
            double bbt = rec.temperature;
            // Zero or less means no temperature was logged. The value goes through String.valueOf,
            // so 36.6 appears as "36.6", with no unit and no rounding.
            if (bbt > 0) {
                int pos1 = stringBuilder.length();
                if (pos1 > 0) {
                    stringBuilder.append("\n");
                    if (rec.symptoms == 0 && rec.moods == 0) {
                        stringBuilder.append("\n");
                    }
                }
                stringBuilder.append(inst.getString(R.string.body_temperature) + "\n");

                ForegroundColorSpan fcs2 = new ForegroundColorSpan(inst.getResources().getColor(R.color.action_button_black));
                stringBuilder.setSpan(fcs2, pos1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append(String.valueOf(bbt));
            }

            // Notes
            String notes = rec.note;
            if (!TextUtils.isEmpty(notes)) {
                int pos1 = stringBuilder.length();
                if (pos1 > 0) {
                    stringBuilder.append("\n");
                    if (rec.symptoms == 0 && rec.moods == 0 && bbt <= 0) {
                        stringBuilder.append("\n");
                    }
                }
                stringBuilder.append(inst.getString(R.string.cycle_notes) + "\n");

                ForegroundColorSpan fcs2 = new ForegroundColorSpan(inst.getResources().getColor(R.color.action_button_black));
                stringBuilder.setSpan(fcs2, pos1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                stringBuilder.append(notes);
            }

        }
        symptoms.setVisibility(View.VISIBLE);
        // A day without a record, or one whose record produced no text, hides the entries view.
        if (stringBuilder != null && stringBuilder.length() > 0) {
            symptoms.setText(stringBuilder);
        } else {
            symptoms.setVisibility(View.GONE);
        }

        // Get an instance of the resources so you can have access to the colors
        Resources t = inst.getResources();

        // Description
        int dateKey = key;
        // Status is chosen in order: period day, then ovulation day, then fertile day, else a
        // plain cycle day. The stored value is the day's number within its phase, so 3 prints
        // formatOrdinal(3) before the period-day label. Only the period background gets white
        // text.
        int day2 = inst.periodDays.get(dateKey);
        if (day2 > 0) {
            description.setTextColor(t.getColor(R.color.white));
            description.setText(PeriodUtils.formatOrdinal(day2) +" " +
                    t.getString(R.string.period_day));
            mainBackground.setBackgroundResource(R.drawable.period_red_bg_pdf);
        } else {
            description.setTextColor(t.getColor(R.color.main_text_color));
            if (inst.ovulationDays.get(dateKey)) {
                description.setText(R.string.ovulation_day);
                mainBackground.setBackgroundResource(R.drawable.ovulation_bg_pdf);
            } else {
                int day3 = inst.fertileDays.get(dateKey);
                if (day3 > 0) {
                    description.setText(PeriodUtils.formatOrdinal(day3) +" " +
                            t.getString(R.string.fertile_day));
                    mainBackground.setBackgroundResource(R.drawable.fertile_bg_pdf);
                } else {
                    description.setText(R.string.cycle_day);
                    mainBackground.setBackgroundResource(R.drawable.cycle_bg_pdf);
                }
            }
        }

        Locale portugueseLocale = new Locale("pt", "BR");
        Locale dayLocale = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && PeriodUtils.isPortugueseLocale()) ? portugueseLocale : Locale.getDefault();
        String dow = inst.currentDay.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, dayLocale);
        dayName.setText(dow);
        String name = "" + inst.currentDay.get(Calendar.DAY_OF_MONTH);
        dayNumber.setText(name);

        rootView.addView(view);
        // This advance is what moves the next call to the following day, across month ends as
        // well.
        inst.currentDay.add(Calendar.DATE, 1);

    }

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cycle_stream_pdf);
        rootLayout = (LinearLayout) findViewById(R.id.root);
        inflater = LayoutInflater.from(this);

        // Set first, so the early finish below, or leaving before any other result is set, reports
        // a cancel to the launcher that started this screen.
        setResult(RESULT_CANCELED);

        CycleData cycledata = CycleStreamActivity.sharedCycleData;
        // exportPosition counts months from the month of startDate; -1 means the extra was not
        // supplied.
        int exportPosition = getIntent().getIntExtra("exportPosition", -1);
        if (cycledata == null || exportPosition == -1) {
            finish();
            return;
        }

        // Each map drives its own kind of row: period days, the ovulation check and fertile days.
        periodDays = cycledata.periodDays;
        ovulationDays = cycledata.ovulationDays;
        fertileDays = cycledata.fertileDays;
        dayRecords = cycledata.dayRecords;
        // Example: a startDate on the 20th of November and exportPosition 2 give currentDay on the
        // 1st of January and monthIndex 0. Day 1 is set before months are added.
        currentDay = (Calendar) cycledata.startDate.clone();
        currentDay.set(Calendar.DAY_OF_MONTH, 1);
        currentDay.add(Calendar.MONTH, exportPosition) ;
        monthIndex = currentDay.get(Calendar.MONTH);
        // The month title uses formatMonthYear in Russian and the month-name format otherwise.
        if (PeriodUtils.isRussianLocale()) {
            monthName = PeriodUtils.formatMonthYear(currentDay);
        } else {
            monthName = PeriodUtils.getMonthNameFormat(getResources()).format(currentDay.getTime());
        }
        // Only the first page is built here; its day rows come from addDayRow calls.
        addMonthPage(pageIndex);
        return;
    }
}
