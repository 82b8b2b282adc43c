/*
 * Runs one of three background jobs chosen by a mode value: inserting a new period record,
 * updating an edited one, or building an HTML text of one calendar month for sharing. Both
 * database modes first reject dates that overlap the neighbouring periods and write the reason
 * into messageId. They then store the record, recalculate the previous period against the new
 * start date and refresh the saved cycle averages. The update mode also queues the old and new
 * record as JSON for sync. onPostExecute reports a Boolean to the owner's SaveResultListener in
 * the save modes; in the export mode it closes the progress dialog and sends the text through a
 * share intent. The fields first and second change meaning with the mode, so each branch casts
 * them to its own types.
 */
package ui;

import timber.log.Timber;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.billing.CycleCalendar;
import app.billing.CycleData;
import app.billing.PeriodDbHelper;
import app.billing.PeriodUtils;
import app.billing.StreamAdapter;

import account.PendingAction;
import backup.account.BackupManager2;

import app.period.ui.CallbackFragment;
import app.period.ui.ExportListener;
import app.period.ui.ProgressDialogFragment;
import app.period.ui.SaveResultListener;

import com.zenrelix.period.CycleStreamActivity;
import com.zenrelix.period.PeriodApp;
import com.zenrelix.period.R;
import com.zenrelix.period.utils.DayRecord;
import com.zenrelix.period.utils.PeriodRecord;

import export.ExportFragment;
import export.ExportResult;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The parameter types are all Object because one class carries three jobs. The caller must pass
 * first and second in the types that the chosen mode casts them to.
 */
public final class ExportTask extends AsyncTask<Object, Object, Object> {
    public final int mode;
    public final Fragment owner;
    /**
     * In mode 0 this is the picked start day as a Calendar. In mode 1 it is the record as stored
     * before editing. In mode 2 it is the Context used for strings and resources.
     */
    public final Object first;
    /**
     * In mode 0 this is the CycleCalendar that supplies the lengths and receives the averages. In
     * mode 1 it is the edited record. In mode 2 it is the CycleData holding the day maps.
     */
    public final Object second;

    /**
     * In the save modes this holds the string resource that explains a rejection, or 0 when the
     * save worked or failed for another reason. In the export mode it carries the month offset set
     * by the second constructor.
     */
    public int messageId = 0;

    /**
     * This constructor is for the save modes 0 and 1. The fragment must be a CallbackFragment
     * because onPostExecute reads its host field.
     */
    public ExportTask(CallbackFragment fragment, Object first, Object second, int mode) {
        this.mode = mode;
        this.owner = fragment;
        this.first = first;
        this.second = second;

    }

    /**
     * Runs on a worker thread. It returns a Boolean for modes 0 and 1 and an ExportResult for
     * every other mode. The varargs argument is only cast, never read; all input comes from the
     * fields.
     */
    @Override
    public final Object doInBackground(Object[] objectArray) {
        switch (mode) {
            case 0:
                Void[] voidArray = (Void[])objectArray;
                CycleCalendar periodCycle = (CycleCalendar)this.second;
                Calendar selectedDay = (Calendar)this.first;
                boolean successFlag = false;

                try {
                    int mYear = selectedDay.get(Calendar.YEAR);
                    int mMonth = selectedDay.get(Calendar.MONTH);
                    int mDay = selectedDay.get(Calendar.DAY_OF_MONTH);

                    // The new record combines the picked day with the current period, cycle and
                    // luteal lengths from the passed CycleCalendar.
                    int periodDuration = periodCycle.periodLength;
                    int cycleDuration = periodCycle.cycleLength;
                    int lutealDuration = periodCycle.lutealLength;
                    PeriodRecord newPeriod = new PeriodRecord(mYear, mMonth, mDay,
                            periodDuration, cycleDuration, lutealDuration);

                    PeriodApp myApp = PeriodApp.instance;
                    PeriodDbHelper dbHelper = new PeriodDbHelper(myApp);

                    // A start date that is already stored is rejected before any neighbour checks
                    // run.
                    if (dbHelper.periodExists(newPeriod.startYear,
                            newPeriod.startMonth,
                            newPeriod.startDay)) {
                        // such period start date already exists
                        messageId = R.string.cycle_exists;
                        return Boolean.FALSE;
                    }

                    PeriodRecord previousPeriod = dbHelper.getPreviousPeriod(newPeriod.startYear,
                            newPeriod.startMonth,
                            newPeriod.startDay);

                    // Example: the previous period ends on 5 March. A new start on 4 March fails
                    // the after() test, and one on 5 March fails the same-day test, so only 6
                    // March or later passes. The same-day test is needed because selectedDay may
                    // hold a time of day, while startCalendar sits at midnight.
                    if (null != previousPeriod) {
                        // check if the new start date is past the previous period end date
                        GregorianCalendar startCalendar = new GregorianCalendar(previousPeriod.endYear,
                                previousPeriod.endMonth, previousPeriod.endDay);
                        if (startCalendar.after(selectedDay)
                                || PeriodUtils.isSameDay(startCalendar, selectedDay)) {
                            // new period should start after the end of the previous one
                            // ignore this new record and do no update
                            messageId = R.string.cycle_start_during_period;
                            return Boolean.FALSE;
                        }
                    }

                    PeriodRecord nextPeriod = dbHelper.getNextPeriod(newPeriod.startYear,
                            newPeriod.startMonth,
                            newPeriod.startDay);
                    if (null != nextPeriod) {
                        // check if the new end date is prior to the next period start date
                        GregorianCalendar nextCalendar = new GregorianCalendar(nextPeriod.startYear,
                                nextPeriod.startMonth, nextPeriod.startDay);
                        // The new record's end fields come from the PeriodRecord constructor, and
                        // the end day must fall strictly before the next start. Example: the next
                        // period starts on 20 March, so an end on 19 March passes and an end on 20
                        // March is rejected.
                        Calendar nowCalendar = new GregorianCalendar(newPeriod.endYear,
                                newPeriod.endMonth, newPeriod.endDay);
                        if (nowCalendar.after(nextCalendar) || PeriodUtils.isSameDay(nowCalendar, nextCalendar)) {
                            // new period should close before the next one starts
                            // ignore this new record and do no update
                            messageId = R.string.cycle_start_short;
                            return Boolean.FALSE;
                        }
                        // With a following period, the record is recalculated against that
                        // period's start date. Without one, the else branch uses the start
                        // calendar of the shared CycleCalendar instance.
                        newPeriod.recalculate(nextCalendar);
                    } else {
                        PeriodApp periodApp = PeriodApp.instance;
                        CycleCalendar periodCalendar = CycleCalendar.getInstance(periodApp);
                        GregorianCalendar startCalendar = periodCalendar.startCalendar();
                        newPeriod.recalculate(startCalendar);
                    }

                    // If the insert returns false, control skips to the final return with
                    // messageId still 0.
                    successFlag = dbHelper.insertPeriodRecord(newPeriod);
                    if (successFlag) {
                        // The previous period is recalculated against the new start because the
                        // inserted record now follows it directly.
                        if (null != previousPeriod) {
                            // previous entry needs the cycle recalculation, since the new one was added
                            GregorianCalendar startCalendar = new GregorianCalendar(newPeriod.startYear,
                                    newPeriod.startMonth, newPeriod.startDay);
                            previousPeriod.recalculate(startCalendar);
                            dbHelper.updatePeriodRecord(previousPeriod);
                        }
                        // The averages are written into the periodCycle that was passed in, and
                        // persisted only when updateAverages returns true.
                        if (dbHelper.updateAverages(periodCycle)) {
                            // at least one cycle average is valid
                            PeriodUtils.savePeriodAverages(myApp, periodCycle);
                        }
                        return Boolean.valueOf(true);
                    }
                } catch (Exception e) {
                    // Any failure in this branch, including a failed cast of first or second, is
                    // only logged and ends as FALSE.
                    Object[] objectArray2 = new Object[0];
                    Timber.d(e, "insertPeriod failed", objectArray2);
                }
                return Boolean.FALSE;
            // In mode 1, first is the record as stored and second is the edited copy. The
            // neighbours are looked up by the old start date, while the overlap checks use the
            // edited dates.
            case 1:
                Void[] voidArray2 = (Void[]) objectArray;
                try {
                    PeriodApp myApp = PeriodApp.instance;
                    PeriodDbHelper dbHelper = new PeriodDbHelper(myApp);

                    PeriodRecord previousPeriod = dbHelper.getPreviousPeriod(((PeriodRecord) this.first).startYear,
                            ((PeriodRecord) this.first).startMonth,
                            ((PeriodRecord) this.first).startDay);
                    PeriodRecord nextPeriod = dbHelper.getNextPeriod(((PeriodRecord) this.first).startYear,
                            ((PeriodRecord) this.first).startMonth,
                            ((PeriodRecord) this.first).startDay);

                    // Same rule as the insert: the edited start must come after the previous
                    // period's end, and may not fall on the same day.
                    if (null != previousPeriod) {
                        // check if the new start date is past the previous period end date
                        GregorianCalendar startCalendar = new GregorianCalendar(((PeriodRecord) this.second).startYear,
                                ((PeriodRecord) this.second).startMonth, ((PeriodRecord) this.second).startDay);
                        Calendar endCalendar = new GregorianCalendar(previousPeriod.endYear,
                                previousPeriod.endMonth, previousPeriod.endDay);
                        if (endCalendar.after(startCalendar) || PeriodUtils.isSameDay(endCalendar, startCalendar)) {
                            // new period should start after the end of the previous one
                            // ignore this new record and do no update
                            messageId = R.string.cycle_start_during_period;
                            return Boolean.FALSE;
                        }
                    }

                    if (null != nextPeriod) {
                        // check if the new end date is prior to the next period start date
                        GregorianCalendar startCalendar = new GregorianCalendar(nextPeriod.startYear,
                                nextPeriod.startMonth, nextPeriod.startDay);
                        // The edited end day must lie before the next period's start. Only then is
                        // the edited record recalculated against that start.
                        Calendar endCalendar = new GregorianCalendar(((PeriodRecord) this.second).endYear,
                                ((PeriodRecord) this.second).endMonth, ((PeriodRecord) this.second).endDay);
                        if (endCalendar.after(startCalendar) || PeriodUtils.isSameDay(endCalendar, startCalendar)) {
                            // new period should close before the next one starts
                            // overlap: ignore this record and do no update
                            messageId = R.string.cycle_start_short;
                            return Boolean.FALSE;
                        }
                        ((PeriodRecord) this.second).recalculate(startCalendar);
                    } else {
                        PeriodApp periodApp = PeriodApp.instance;
                        CycleCalendar periodCalendar = CycleCalendar.getInstance(periodApp);
                        GregorianCalendar startCalendar = periodCalendar.startCalendar();
                        ((PeriodRecord) this.second).recalculate(startCalendar);
                    }

                    // Sync queueing, recalculating the previous period and refreshing the averages
                    // happen only when the row update returns true. A false result falls to the
                    // final return with messageId 0.
                    if (dbHelper.updatePeriodRecord((PeriodRecord) this.second)) {
                        // pass the change on to the registered sync handler
                        String oldPeriod = ((PeriodRecord) this.first).toJson();
                        String newPeriod = ((PeriodRecord) this.second).toJson();
                        // The sync record holds type 2, the old JSON and the edited JSON. It is
                        // built only after the database update succeeded.
                        PendingAction syncRecord = new PendingAction(2,
                                oldPeriod,
                                newPeriod);
                        // The queue is read and written under the BackupManager2 class lock. With
                        // no queue open, the change is not passed on, but the update still
                        // completes.
                        synchronized (BackupManager2.class) {
                            com.squareup.tape.FileObjectQueue<PendingAction> syncHandler = BackupManager2.backupStore;
                            if (syncHandler != null) {
                                syncHandler.add(syncRecord);
                            }
                        }

                        // The previous period is recalculated from the edited start date, since
                        // that start may have moved.
                        if (null != previousPeriod) {
                            // previous entry needs the cycle recalculation, since the new one was updated
                            GregorianCalendar startCalendar = new GregorianCalendar(((PeriodRecord) this.second).startYear,
                                    ((PeriodRecord) this.second).startMonth, ((PeriodRecord) this.second).startDay);
                            previousPeriod.recalculate(startCalendar);
                            dbHelper.updatePeriodRecord(previousPeriod);
                        }
                        // Unlike mode 0, the averages here go into the shared CycleCalendar
                        // instance rather than an object passed in.
                        PeriodApp periodApp = PeriodApp.instance;
                        CycleCalendar periodCalendar = CycleCalendar.getInstance(periodApp);
                        if (dbHelper.updateAverages(periodCalendar)) {
                            // at least one cycle average is valid
                            PeriodUtils.savePeriodAverages(myApp, periodCalendar);
                        }
                        return Boolean.valueOf(true);
                    }

                } catch (Exception e) {
                    Object[] objectArray2 = new Object[0];
                    Timber.d(e, "updatePeriod failed", objectArray2);
                }
                return Boolean.valueOf(false);
            default:
                Void[] voidArray3 = (Void[])objectArray;
                Context context = (Context)this.first;

                CycleData calendarRenderer = (CycleData)this.second;

                // In this mode messageId is not a message id; it is the month offset stored by the
                // export constructor.
                int monthsOffset = messageId;
                ExportResult exportResult = new ExportResult();
                StringBuilder shareBuilder = new StringBuilder();

                // Before the first day, dayBuilder collects the header: the signature, a blank
                // line, a line holding a single space, and the month title.
                SpannableStringBuilder dayBuilder = new SpannableStringBuilder();
                String signature = context.getString(R.string.share_signature);
                // The first two characters of the share signature are dropped before it heads the
                // text.
                signature = signature.substring(2);
                dayBuilder.append(signature);
                dayBuilder.append("\n\n");
                dayBuilder.append(" ");
                dayBuilder.append("\n");

                SparseIntArray startDays = calendarRenderer.periodDays;
                SparseBooleanArray binarypestatus = calendarRenderer.ovulationDays;
                SparseIntArray ovulationDays = calendarRenderer.fertileDays;
                SparseArray<DayRecord> daysdata = calendarRenderer.dayRecords;

                // Cloning leaves the CycleData start date unchanged. Example: a start date of 17
                // March with offset 2 becomes 1 March, then 1 May, so both the title and the day
                // loop use May.
                Calendar currentMonthCalendar = (Calendar) calendarRenderer.
                        startDate.clone();
                currentMonthCalendar.set(Calendar.DATE, 1);
                currentMonthCalendar.add(Calendar.MONTH, monthsOffset);
                String mTextDate;
                // A Russian locale uses its own month-year format. Other locales take a month-name
                // format from the resources.
                if (PeriodUtils.isRussianLocale()) {
                    mTextDate = PeriodUtils.formatMonthYear(currentMonthCalendar);
                } else {
                    DateFormat monthDateFormat = PeriodUtils.getMonthNameFormat(context.getResources());

                    mTextDate = monthDateFormat.format(currentMonthCalendar.getTime());
                }
                dayBuilder.append(mTextDate);
                dayBuilder.append("\n\n");
                // Each piece is converted to HTML on its own and appended, so its spans become
                // markup inside shareBuilder.
                shareBuilder.append(PeriodUtils.toHtmlCompat(dayBuilder));

                int currentMonth = currentMonthCalendar.get(Calendar.MONTH);
                // Walks day by day until the calendar rolls into the next month. For May that is
                // 31 passes, ending on 1 June.
                while (currentMonthCalendar.get(Calendar.MONTH) == currentMonth) {
                    int mdate = currentMonthCalendar.get(Calendar.DAY_OF_MONTH);
                    // The same date key indexes all four sparse maps.
                    int mycode = PeriodDbHelper.toDateKey(currentMonthCalendar.get(Calendar.
                            YEAR), currentMonthCalendar.get(Calendar.MONTH), mdate);
                    // SparseIntArray.get returns 0 for a missing key, and SparseBooleanArray.get
                    // returns false, so days missing from a map fall through to the next label.
                    int startDayIndex = startDays.get(mycode);

                    dayBuilder = new SpannableStringBuilder();
                    dayBuilder.append(mdate + "\n");
                    {
                        Locale mylocale;
                        // On API 24 and above, a Portuguese locale is mapped to pt-BR for the
                        // weekday name. Otherwise the device default locale is used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                                PeriodUtils.isPortugueseLocale()) {
                            mylocale = new Locale("pt", "BR");
                        } else {
                            mylocale = Locale.getDefault();
                        }
                        dayBuilder.append(currentMonthCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, mylocale));
                    }
                    // Five spaces separate the weekday from the label.
                    dayBuilder.append("     ");

                    // start marks where the label begins, so the colour and underline spans cover
                    // only the label and not the date or weekday.
                    int start = dayBuilder.length();
                    // One label per day, by precedence. First a positive period-day index, then a
                    // set ovulation flag (shown with the ovulation_day string), then a positive
                    // fertile-day index (fertile_day), else the plain cycle-day label. Indexes
                    // print as ordinals.
                    if (startDayIndex > 0) {
                        String period_day = PeriodUtils.formatOrdinal(startDayIndex) + " " + context.getString(R.string.period_day);
                        dayBuilder.append(period_day);
                        int aboutFgColor = context.getResources().getColor(R.color.red_400);
                        int red = aboutFgColor;

                        ForegroundColorSpan cs1 = new ForegroundColorSpan(red);
                        int spanFlag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
                        dayBuilder.setSpan(cs1, start, dayBuilder.length(), spanFlag);
                        dayBuilder.setSpan(new UnderlineSpan(), start,
                                dayBuilder.length(), 0);
                    } else {
                        if (binarypestatus.get(mycode)) {
                            String mTotal = context.getString(R.string.ovulation_day);
                            dayBuilder.append(mTotal);
                            int aboutFgColor = context.getResources().getColor(R.color.orange_600);
                            int red = aboutFgColor;
                            ForegroundColorSpan cs1 = new ForegroundColorSpan(red);
                            int spanFlag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
                            dayBuilder.setSpan(cs1, start, dayBuilder.length(), spanFlag);
                            dayBuilder.setSpan(new UnderlineSpan(), start,
                                    dayBuilder.length(), 0);
                        } else {
                            int ovulationDayIndex = ovulationDays.get(mycode);
                            if (ovulationDayIndex > 0) {
                                String ovulationDay = PeriodUtils.formatOrdinal(ovulationDayIndex) + " " + context.getString(R.string.fertile_day);
                                dayBuilder.append(ovulationDay);
                                int aboutFgColor = context.getResources().getColor(R.color.ovulation_color);
                                int orange = aboutFgColor;
                                ForegroundColorSpan cs1 = new ForegroundColorSpan(orange);
                                int spanFlag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
                                dayBuilder.setSpan(cs1, start, dayBuilder.length(), spanFlag);
                                dayBuilder.setSpan(new UnderlineSpan(), start,
                                        dayBuilder.length(), 0);
                            } else {
                                String mplain = context.getString(R.string.cycle_day);
                                dayBuilder.append(mplain);

                                int aboutFgColor = context.getResources().getColor(R.color.dark_gray);
                                int darkgray = aboutFgColor;
                                ForegroundColorSpan cs1 = new ForegroundColorSpan(darkgray);
                                int spanFlag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
                                dayBuilder.setSpan(cs1, start, dayBuilder.length(), spanFlag);
                                dayBuilder.setSpan(new UnderlineSpan(), start,
                                        dayBuilder.length(), 0);
                            }
                        }
                    }
                    dayBuilder.append("\n");
                    // Each day's line is converted and appended before its notes, so the notes
                    // appear under their date.
                    shareBuilder.append(PeriodUtils.toHtmlCompat(dayBuilder));

                    // With no day map, null is passed to buildSummary. Its output is appended only
                    // when it is non-null and not empty.
                    DayRecord mRecord = daysdata != null ? daysdata.get(mycode) : null;
                    SpannableStringBuilder mDescription = StreamAdapter.buildSummary(context, mRecord, false);

                    if (mDescription != null && mDescription.length() > 0) {
                        shareBuilder.append(PeriodUtils.toHtmlCompat(mDescription));
                    }

                    currentMonthCalendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                String mText = shareBuilder.toString();

                // The title is the month label alone. onPostExecute prefixes the app name to it to
                // form the subject.
                exportResult.text = mText;
                exportResult.title = mTextDate;
                return exportResult;
        }
    }

    /**
     * Runs on the main thread with the value returned by doInBackground.
     */
    @Override
    public final void onPostExecute(Object objectArray) {
        switch (mode) {
            case 0:
                // Both save modes report with code 1005 and the current messageId. Nothing is sent
                // when the fragment's host is null.
                Boolean a = (Boolean)objectArray;
                SaveResultListener host = ((CallbackFragment)this.owner).host;
                if (null != host) {
                    host.onSaveResult(a, 1005, this.messageId);
                }
                break;
            case 1:
                Boolean a2 = (Boolean)objectArray;
                SaveResultListener host2 = ((CallbackFragment)this.owner).host;
                if (null != host2) {
                    host2.onSaveResult(a2, 1005, this.messageId);
                }
                break;

            default:
                ExportResult result = (ExportResult)objectArray;
                // In the export mode the owner must be an ExportFragment. Its listener must be a
                // CycleStreamActivity, because the share code uses it as the activity.
                ExportFragment fragment = (ExportFragment)this.owner;

                ExportListener listener = fragment.listener;

                // With no listener, the progress dialog is left open and nothing is shared.
                if (null == listener) {
                    return;
                }

                String b = result.text;
                String mText = result.title;

                CycleStreamActivity myactivity = (CycleStreamActivity)listener;

                // The progress dialog is looked up by tag in the activity's fragment manager and
                // closed before sharing starts.
                FragmentManager mManager = myactivity.getSupportFragmentManager();
                String TAG_PROGRESS = "export_progress_dialog";
                ProgressDialogFragment editFragment =
                        (ProgressDialogFragment) mManager.findFragmentByTag(TAG_PROGRESS);
                if (null != editFragment) {
                    editFragment.dismiss();
                }

                if (b != null) {
                    Intent shareIntent = new Intent().setAction("android.intent.action.SEND");
                    // The calling package, and below it the calling activity, are written under
                    // both the androidx and the older support-library key names.
                    shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", myactivity.getPackageName());
                    shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", myactivity.getPackageName());
                    shareIntent.addFlags(1<<19);

                    {
                        Activity activity = null;
                        // Walks the ContextWrapper chain until it reaches the first Activity. The
                        // calling-activity extras are added only if one is found.
                        for (Context context = (Context)myactivity; context instanceof ContextWrapper; context = ((ContextWrapper)context).getBaseContext()) {
                            if (context instanceof Activity) {
                                activity = (Activity)context;
                                break;
                            }
                        }
                        if (activity != null) {
                            ComponentName componentName = activity.getComponentName();
                            shareIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                            shareIntent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                        }
                    }

                    shareIntent.setType("text/html");

                    String subject;
                    String recepient = "";
                    // The EMAIL extra is an array holding one empty address.
                    String[] textArray = new String[] {recepient};
                    // The subject is the app name, a dash and the month title.
                    subject = myactivity.getString(R.string.app_name) + " - " + mText;
                    shareIntent.putExtra("android.intent.extra.SUBJECT", subject);

                    String recepient2 = b;
                    // The day HTML is wrapped in a complete document with a single paragraph.
                    recepient2 = "<!DOCTYPE html><html><body><p>" + recepient2 + "</p></body></html>";

                    shareIntent.putExtra("android.intent.extra.HTML_TEXT", recepient2);

                    // The plain-text body is derived from that same HTML through Html.fromHtml.
                    if (!shareIntent.hasExtra("android.intent.extra.TEXT")) {
                        Spanned mspanned = Html.fromHtml(recepient2);
                        shareIntent.putExtra("android.intent.extra.TEXT", mspanned);
                    }

                    shareIntent.putExtra("android.intent.extra.EMAIL", textArray);
                    shareIntent.setAction("android.intent.action.SEND");
                    // The stream and ClipData are removed and the read-URI grant flag is cleared,
                    // so the intent carries only text extras and grants no URI access.
                    shareIntent.removeExtra("android.intent.extra.STREAM");
                    shareIntent.setClipData(null);
                    int flags = shareIntent.getFlags();
                    shareIntent.setFlags(flags & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The SEND intent is first launched directly. If no activity handles it, a
                    // chooser is started with FLAG_ACTIVITY_NEW_TASK instead.
                    try {
                        ((Context)myactivity).startActivity(shareIntent);
                    } catch (ActivityNotFoundException e) {
                        Intent msIntent = Intent.createChooser(shareIntent, ((Context)myactivity).getString(R.string.share));
                        msIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ((Context)myactivity).startActivity(msIntent);
                    }
                }
        }
    }

    /**
     * Export constructor: mode is fixed to 2, and the month offset is stored in messageId. The
     * export branch reads it as the number of months from the CycleData start date.
     */
    public ExportTask(ExportFragment fragment, Context context, CycleData cycleData, int monthsOffset) {
        this.mode = 2;
        this.owner = fragment;
        this.first = context;
        this.second = cycleData;
        this.messageId = monthsOffset;
    }
}
