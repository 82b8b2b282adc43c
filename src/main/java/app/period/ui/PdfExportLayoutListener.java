/*
 * Lays out one month of day rows across pages, then writes them into a PDF. The activity registers
 * this listener on a page container, and each layout pass compares the container height with 792,
 * the same height used for each PDF page. While the month lasts, a pass adds a row if there is
 * room. If the last row overflowed, the pass removes it, steps currentDay back and starts the next
 * page. After the month ends, it draws every page into a PdfDocument in the cache directory, sets
 * the activity result and finishes. Paging state lives in the activity's fields: currentDay,
 * pageIndex, rowCount and maxSymptomLines.
 */
package app.period.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.pdf.PdfDocument;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zenrelix.period.CycleStreamPdfActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public final class PdfExportLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CycleStreamPdfActivity activity;
    public final LinearLayout container;
    public final int pageIndex;

    public PdfExportLayoutListener(CycleStreamPdfActivity activity, LinearLayout container, int pageIndex) {
        this.activity = activity;
        this.container = container;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onGlobalLayout() {
        CycleStreamPdfActivity activity = this.activity;
        LinearLayout container = this.container;
        int user_day_index = pageIndex;
        // True while currentDay is still inside the month being exported.
        if (activity.currentDay.get(Calendar.MONTH) == activity.monthIndex) {
            if (container.getHeight() < 792) {
                // With room left, one more day row is added. The listener stays registered, so the
                // next layout pass checks the height again.
                CycleStreamPdfActivity.addDayRow(activity, user_day_index, false);
            } else if (container.getHeight() > 792) {
                // Rows are tagged "Page<pageIndex>Row<rowCount>", so page 2 row 5 is "Page2Row5".
                // The overflowing row is removed and currentDay goes back one day, so that day is
                // laid out again on the next page.
                String tag = "Page" + activity.pageIndex + "Row" + activity.rowCount;
                View failedRow = activity.rootLayout.findViewWithTag(tag);
                container.removeView(failedRow);
                activity.rowCount--;
                activity.currentDay.add(Calendar.DATE, -1);
                // If rowCount drops to 0, the page held only that one row, and it is added again
                // with the true flag instead of opening another page.
                if (activity.rowCount == 0) {
                    CycleStreamPdfActivity.addDayRow(activity, user_day_index, true);
                } else {
                    // The listener is removed before addMonthPage, so this container stops
                    // reacting. The counters are reset for the new page, and pageIndex is
                    // incremented before the call.
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    activity.rowCount = 0;
                    activity.maxSymptomLines = 49;
                    activity.addMonthPage(++activity.pageIndex);
                }
            } else {
                if (activity.rowCount == 0) {
                    CycleStreamPdfActivity.addDayRow(activity, user_day_index, true);
                } else {
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    activity.rowCount = 0;
                    activity.maxSymptomLines = 49;
                    activity.addMonthPage(++activity.pageIndex);
                }
            }
        } else {
            // Past the month's end, a last overflowing row still moves to a new page before the
            // document is written.
            if (container.getHeight() > 792) {
                String tag = "Page" + activity.pageIndex + "Row" + activity.rowCount;
                View failedRow = activity.rootLayout.findViewWithTag(tag);
                container.removeView(failedRow);
                activity.rowCount--;
                activity.currentDay.add(Calendar.DATE, -1);
                if (activity.rowCount == 0) {
                    CycleStreamPdfActivity.addDayRow(activity, user_day_index, true);
                } else {
                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    activity.rowCount = 0;
                    activity.maxSymptomLines = 49;
                    activity.addMonthPage(++activity.pageIndex);
                }
            } else {
                // The listener is unregistered first, so the document is built only once.
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int pageCount = activity.pageIndex;
                PdfDocument mPDFDocument;
                mPDFDocument = new PdfDocument();
                // Pages are numbered 1 to pageIndex, each 612 by 792. A page draws the ScrollView
                // tagged "ScrollView<i>", and stays blank if no such view is found.
                for (int i = 1; i < pageCount + 1; i++) {
                    PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(612, 792, i).create();
                    PdfDocument.Page myPage = mPDFDocument.startPage(pageInfo);
                    ScrollView tempScrollView = (ScrollView) activity.rootLayout.findViewWithTag("ScrollView" + i);
                    if (tempScrollView != null) {
                        tempScrollView.draw(myPage.getCanvas());
                    }
                    mPDFDocument.finishPage(myPage);
                }
                File file;
                File sdCard = activity.getCacheDir();
                // A fixed file name in the cache directory, so each export overwrites the previous
                // one.
                file = new File(sdCard.getAbsolutePath() + "/PeriodDiaryExport.pdf");
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    mPDFDocument.writeTo(fos);

                    // close the document
                    mPDFDocument.close();
                    fos.flush();
                    fos.close();
                    Intent intent = new Intent();
                    intent.putExtra("exportMonth", activity.monthName);
                    // On success the caller receives RESULT_OK with the month name under
                    // "exportMonth".
                    activity.setResult(Activity.RESULT_OK, intent);
                } catch (Exception e) {
                    // Any failure while writing closes the document and reports RESULT_CANCELED.
                    // The activity finishes in both cases.
                    mPDFDocument.close();
                    e.printStackTrace();
                    activity.setResult(Activity.RESULT_CANCELED);
                }
                activity.finish();
            }
        }
    }
}
